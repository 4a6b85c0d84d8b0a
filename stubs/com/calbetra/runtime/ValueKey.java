/* Stand-in for the host program that loads this module: the key of a changed value. */
package com.calbetra.runtime;

public class ValueKey {

    private final ValueContext valueContext;

    public ValueKey(ValueContext valueContext) {
        this.valueContext = valueContext;
    }

    public ValueContext getValueContext() {
        return valueContext;
    }
}
