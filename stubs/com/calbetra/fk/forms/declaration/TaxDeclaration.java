/* Stand-in for the host program that loads this module: a tax declaration of the forms layer. */
package com.calbetra.fk.forms.declaration;

import com.calbetra.fk.base.entity.Attribute;
import com.calbetra.fk.forms.print.DeclarationRenderer;

import java.util.Collection;

public interface TaxDeclaration extends com.calbetra.fk.api.declaration.TaxDeclaration {

    DeclarationRenderer getFormDefinition();

    Collection<Attribute> getValues();
}
