package com.netease.neliveplayer.util.log;

import android.util.Log;

/**
 * Warnings of the player SDK set-up, written to logcat.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
