/* Stand-in for the host program that loads this module: the position of the expression being parsed. */
package com.calbetra.expression;

public class ParseContext {

    private final int line;
    private final int column;

    public ParseContext(int line, int column) {
        this.line = line;
        this.column = column;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }
}
