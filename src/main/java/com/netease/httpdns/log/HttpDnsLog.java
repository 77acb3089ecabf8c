/*
 * Writes info, error and debug messages to Android's Log under the tag "HttpDns", but only while
 * the static enabled flag is true.
 */
package com.netease.httpdns.log;

import android.util.Log;

public class HttpDnsLog {

    /**
     * 单独的开关
     */
    private static boolean enabled;

    public static void info(String message) {
        if (enabled) {
            Log.i("HttpDns", message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            Log.e("HttpDns", message);
        }
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d("HttpDns", message);
        }
    }
}
