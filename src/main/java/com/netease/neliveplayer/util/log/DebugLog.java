/*
 * Static wrappers over android.util.Log that pass the tag and message straight through, one per
 * level: info, verbose (log), debug, warn and error.
 */
package com.netease.neliveplayer.util.log;

import android.util.Log;

/**
 * Debug log of the player SDK, written to logcat.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Behaves the same as error; both write at error level.
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Adds the throwable's stack trace to the error entry.
     */
    public static void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
