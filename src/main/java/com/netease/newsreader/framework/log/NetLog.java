/*
 * Gives static access to a single LogClient, created by LogFactory when the class loads and
 * reserved for network logging. Each call forwards to that client. The static block sets the log
 * prefix before any method can run. The setters skip their work when the client is null.
 */
package com.netease.newsreader.framework.log;

import com.netease.cm.core.log.LogClient;
import com.netease.cm.core.log.LogFactory;

public final class NetLog {
    private static LogClient logger = LogFactory.create();

    static {
        logger.setLogPrefix("netease_net_log_");
    }

    public static void logToFile(boolean enabled, String logPrefix) {
        if (null != logger) {
            logger.logToFile(enabled, logPrefix);
        }
    }

    /**
     * Unlike the setters, logInfo and logError do not check for a null client.
     */
    public static void logInfo(String tag, String message) {
        logger.info(tag, message);
    }

    public static void logError(String tag, String message) {
        logger.error(tag, message);
    }

    /**
     * Returns null if the client is absent.
     */
    public static String getLogPath() {
        if (null != logger) {
            return logger.getLogPath();
        }
        return null;
    }

    public static void setLogLevel(int level) {
        if (null != logger) {
            logger.setLogLevel(level);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        if (null != logger) {
            logger.setLogEnabled(enabled);
        }
    }

    public static void setConsoleLogEnabled(boolean enabled) {
        if (null != logger) {
            logger.setConsoleLogEnabled(enabled);
        }
    }

    public static void setLogTag(String logTag) {
        if (null != logger) {
            logger.setLogTag(logTag);
        }
    }
}
