/* Stand-in for the host program that loads this module: a value that cannot be updated. */
package com.calbetra.model;

public class ModelUpdateException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModelUpdateException(String message) {
        super(message);
    }
}
