/*
 * Forwards debug, warning and exception logging to the shared Logger.
 */
package com.netease.newsreader.framework.log;

import com.netease.cm.core.log.Logger;

@Deprecated
public class LegacyLog {

    public static void logDebug(String tag, String sourceStr) {
        Logger.debug(tag, sourceStr);
    }

    public static void logWarning(String tag, String sourceStr) {
        Logger.warn(tag, sourceStr);
    }

    public static void logException(String tag, Throwable e) {
        Logger.exception(tag, e);
    }
}
