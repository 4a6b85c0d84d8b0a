/* Stand-in for the host program that loads this module: the host's own print formats. */
package com.calbetra.fk.forms.print;

public enum StandardPrintFormat implements PrintFormat {

    MAIN("main");

    private final String label;

    StandardPrintFormat(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
