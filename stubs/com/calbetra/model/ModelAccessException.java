/* Stand-in for the host program that loads this module: a model node that cannot be reached. */
package com.calbetra.model;

public class ModelAccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModelAccessException(String message) {
        super(message);
    }
}
