/* Stand-in for the host program that loads this module: an expression that does not parse. */
package com.calbetra.expression;

public class ExpressionParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExpressionParseException(String message, int line, int column) {
        super(String.format("%s (line %d, column %d)", message, line, column));
    }
}
