/*
 * Lists the print formats a declaration can be rendered in, each with the label it reports through
 * PrintFormat. MAIN reuses the label of the standard main format.
 */
package com.calbetra.lujp2021.pdf;

import com.calbetra.fk.forms.print.PrintFormat;
import com.calbetra.fk.forms.print.StandardPrintFormat;

public enum PrintMode implements PrintFormat {

    /**
     * Official print format.
     */
    MAIN(StandardPrintFormat.MAIN.getLabel()),

    /**
     * Printout of the tax calculation.
     */
    TAX_CALCULATION("taxCalculation"),
    
    /**
     * The "eFiling" format.
     */
    EFILING("eFiling");

    /**
     * Set once by the constructor.
     */
    private String label;

    private PrintMode(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
}
