/* Stand-in for the host program that loads this module: the same log factory under its other name. */
package com.calbetra.logging;

public class LogFactory extends com.calbetra.log.LogFactory {
}
