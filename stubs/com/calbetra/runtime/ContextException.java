/* Stand-in for the host program that loads this module: a form context that cannot be resolved. */
package com.calbetra.runtime;

public class ContextException extends Exception {

    private static final long serialVersionUID = 1L;

    public ContextException(String message) {
        super(message);
    }
}
