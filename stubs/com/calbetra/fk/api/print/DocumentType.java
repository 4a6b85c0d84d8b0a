/* Stand-in for the host program that loads this module: a kind of printed document. */
package com.calbetra.fk.api.print;

public interface DocumentType {

    String getLabel();
}
