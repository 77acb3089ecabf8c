/*
 * Sends debug and error messages to the Android log under one shared tag, so all SDK output
 * filters together.
 */
package com.netease.epay.sdk.base.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "epaysdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
