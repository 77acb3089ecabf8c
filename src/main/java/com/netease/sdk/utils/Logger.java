/*
 * Forwards each call to com.netease.cm.core.log.Logger at the same level and prefixes the tag with
 * "NEWEB_SDK ", so all SDK output shares one tag prefix.
 */
package com.netease.sdk.utils;

/**
 * 日志方法
 */

public class Logger {

    /**
     * The exception is joined to the message as text, so only its toString reaches the log, not a
     * throwable.
     */
    public static void debugWithException(String tag, String msg, Exception e) {
        com.netease.cm.core.log.Logger.debug("NEWEB_SDK " + tag, msg + e);
    }

    public static void errorWithException(String tag, Exception e) {
        com.netease.cm.core.log.Logger.errorWithException("NEWEB_SDK " + tag, e);
    }

    public static void errorWithException(String tag, String msg, Exception e) {
        com.netease.cm.core.log.Logger.errorWithException("NEWEB_SDK " + tag, msg, e);
    }

    public static void debug(String tag, String msg) {
        com.netease.cm.core.log.Logger.debug("NEWEB_SDK " + tag, msg);
    }

    public static void info(String tag, String msg) {
        com.netease.cm.core.log.Logger.info("NEWEB_SDK " + tag, msg);
    }

    public static void error(String tag, String msg) {
        com.netease.cm.core.log.Logger.error("NEWEB_SDK " + tag, msg);
    }

    public static void warn(String tag, String msg) {
        com.netease.cm.core.log.Logger.warn("NEWEB_SDK " + tag, msg);
    }
}
