/* Stand-in for the host program that loads this module: the declaration, with its attributes, exporter, printer and renderer. */
package com.calbetra.fk.impl.declaration;

import com.calbetra.fk.base.model.TransientModel;
import com.calbetra.fk.forms.declaration.TaxDeclaration;
import com.calbetra.fk.forms.print.DeclarationRenderer;

public class TaxDeclarationImpl extends TransientModel implements TaxDeclaration {

    private final DeclarationRenderer renderer = new DeclarationRenderer();

    public DeclarationRenderer getExporterRegistry() {
        return renderer;
    }

    public DeclarationRenderer getPrinterFactory() {
        return renderer;
    }

    @Override
    public DeclarationRenderer getFormDefinition() {
        return renderer;
    }

    public TransientModel getModel() {
        return this;
    }
}
