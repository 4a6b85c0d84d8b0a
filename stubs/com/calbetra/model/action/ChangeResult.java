/* Stand-in for the host program that loads this module: what a change handler asks the host to do next. */
package com.calbetra.model.action;

public class ChangeResult {
}
