/* Stand-in for the host program that loads this module: a print format, which is also a document type. */
package com.calbetra.fk.forms.print;

import com.calbetra.fk.api.print.DocumentType;

public interface PrintFormat extends DocumentType {
}
