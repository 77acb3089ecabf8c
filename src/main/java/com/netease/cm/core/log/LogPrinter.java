package com.netease.cm.core.log;

/**
 * An object form of {@link Logger} for writers that hold a printer.
 */
public class LogPrinter {
    public void verbose(Object... args) {
        Logger.verbose(args);
    }

    public void debug(Object... args) {
        Logger.debug(args);
    }

    public void info(Object... args) {
        Logger.info(args);
    }

    public void warn(Object... args) {
        Logger.warn(args);
    }

    public void error(Object... args) {
        Logger.error(args);
    }
}
