/* Stand-in for the host program that loads this module: hands out the host's Log4j loggers. */
package com.calbetra.log;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogFactory {

    static {
        if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
            BasicConfigurator.configure();
            Logger.getRootLogger().setLevel(Level.INFO);
        }
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }

    public static Logger getDefaultLogger() {
        return getLogger("DEFAULT");
    }
}
