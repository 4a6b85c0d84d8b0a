/* Stand-in for the host program that loads this module: a parsed expression. */
package com.calbetra.expression;

import com.calbetra.runtime.CalculationContext;
import com.calbetra.runtime.EvaluationContext;

public interface IExpression {

    Object evaluate(CalculationContext clcontext, EvaluationContext ctx);
}
