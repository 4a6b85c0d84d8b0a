/* Stand-in for the host program that loads this module: the host's default logger as an object. */
package com.calbetra.logging;

public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void error(String message, Throwable cause) {
        LogFactory.getDefaultLogger().error(message, cause);
    }
}
