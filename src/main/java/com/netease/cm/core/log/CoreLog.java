package com.netease.cm.core.log;

/**
 * Debug lines of the core libraries, through {@link Logger}.
 */
public class CoreLog {
    public static void log(Object... args) {
        Logger.debug(args);
    }

    public static String getLogPath() {
        return Logger.getLogFilePath();
    }
}
