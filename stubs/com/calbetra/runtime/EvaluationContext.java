/* Stand-in for the host program that loads this module: the context an expression is evaluated in. */
package com.calbetra.runtime;

public class EvaluationContext {
}
