/* Stand-in for the host program that loads this module: a tax declaration. */
package com.calbetra.fk.api.declaration;

public interface TaxDeclaration {
}
