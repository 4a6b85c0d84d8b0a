/* Stand-in for the host program that loads this module: an action that failed. */
package com.calbetra.model.action;

public class ActionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ActionException(String message) {
        super(message);
    }
}
