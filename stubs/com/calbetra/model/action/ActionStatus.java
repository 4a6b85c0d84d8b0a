/* Stand-in for the host program that loads this module: whether an action succeeded. */
package com.calbetra.model.action;

public class ActionStatus {

    public ActionStatus(boolean success) {
    }
}
