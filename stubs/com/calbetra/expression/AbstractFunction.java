/* Stand-in for the host program that loads this module: base of the expression functions. */
package com.calbetra.expression;

import com.calbetra.runtime.CalculationContext;
import com.calbetra.runtime.EvaluationContext;

import java.util.List;

/**
 * The host parses a call, has the function validate its parameters, then hands them over with
 * setParameters before evaluating it.
 */
public abstract class AbstractFunction implements IExpression {

    private IExpression[] parameters = new IExpression[0];

    public abstract String getName();

    public abstract void validateParameters(ParseContext context, List<IExpression> parameters) throws ExpressionParseException;

    public void setParameters(List<IExpression> parameters) {
        this.parameters = parameters.toArray(new IExpression[0]);
    }

    public IExpression[] getParameters() {
        return parameters;
    }
}
