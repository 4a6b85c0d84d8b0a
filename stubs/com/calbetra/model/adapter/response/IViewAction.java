/* Stand-in for the host program that loads this module: an action for the view. */
package com.calbetra.model.adapter.response;

public interface IViewAction {
}
