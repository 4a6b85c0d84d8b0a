/* Stand-in for the host program that loads this module: the context of a calculation. */
package com.calbetra.runtime;

public class CalculationContext {
}
