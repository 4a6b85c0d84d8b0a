/* Stand-in for the host program that loads this module: where a value lives. */
package com.calbetra.runtime;

public class ValueContext {

    private final ModelBase base;
    private final FormContext formContext;

    public ValueContext(ModelBase base, FormContext formContext) {
        this.base = base;
        this.formContext = formContext;
    }

    public ModelBase getBase() {
        return base;
    }

    public FormContext getFormContext() {
        return formContext;
    }
}
