/* Stand-in for the host program that loads this module: an entry of an enumeration. */
package com.calbetra.model.enumeration;

public class EnumEntry {

    private final String displayText;

    public EnumEntry(String displayText) {
        this.displayText = displayText;
    }

    public String getDisplayText() {
        return displayText;
    }
}
