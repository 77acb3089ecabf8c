/*
 * Wraps android.util.Log with a global threshold and an on/off switch. Each method logs when its
 * level constant is at least logLevel and puts PREFIX before the message. Setting LEVEL_NONE (7)
 * exceeds every level, so nothing passes.
 */
package com.netease.insightar.util;

import android.util.Log;

public class Logger {

    private final static String TAG = "e";
    private final static String PREFIX = " -ar- java - ";
    private final static int LEVEL_VERBOSE = 2;
    private final static int LEVEL_INFO = 3;
    private final static int LEVEL_DEBUG = 4;
    private final static int LEVEL_WARN = 5;
    private final static int LEVEL_ERROR = 6;

    public final static int LEVEL_NONE = 7;

    /**
     * Defaults to 2, so every level prints until setLogLevel raises it.
     */
    private static int logLevel = LEVEL_VERBOSE;
    private static boolean enabled = true;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void info(String tag, String message) {
        if (enabled && LEVEL_INFO >= logLevel) {
            Log.i(tag, PREFIX + message);
        }
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String message) {
        if (enabled && LEVEL_DEBUG >= logLevel) {
            Log.i(tag, PREFIX + message);
        }
    }

    public static void error(String tag, String message) {
        // Checks only the level, so errors still print after setEnabled(false).
        if (LEVEL_ERROR >= logLevel) {
            Log.e(tag, PREFIX + message);
        }
    }

    public static void warn(String tag, String message) {
        if (enabled && LEVEL_WARN >= logLevel) {
            Log.w(tag, PREFIX + message);
        }
    }
}
