package com.netease.neliveplayer.util.log;

import android.util.Log;

/**
 * Log of the player's network steps (GSLB, preload, statistics), written to logcat under
 * "NELP_" + tag; logDetail is the verbose level.
 */
public final class InfoLog {
    private static final String PREFIX = "NELP_";

    private InfoLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void logDetail(String tag, String msg) {
        Log.v(PREFIX + tag, msg);
    }
}
