/* Stand-in for the host program that loads this module: the host's named loggers. */
package com.calbetra.logging;

import org.apache.log4j.Logger;

public class Loggers {

    public static Logger getLogger(String name) {
        return LogFactory.getLogger(name);
    }

    public static Logger getActionLogger() {
        return getLogger("ACTION");
    }

    public static Logger getGeneralLogger() {
        return getLogger("GENERAL");
    }

    public static Logger getErrorLogger() {
        return getLogger("ERROR");
    }
}
