/* Stand-in for the host program that loads this module: the result of an action. */
package com.calbetra.model.action;

import com.calbetra.model.adapter.response.IViewAction;

public class ActionResult {

    public ActionResult(boolean success) {
        this(new ActionStatus(success), new IViewAction[0]);
    }

    public ActionResult(ActionStatus status, IViewAction[] viewActions) {
    }
}
