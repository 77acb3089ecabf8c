package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UIDispatcher {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread after delayMillis.
     */
    public static void runOnUiThread(Activity activity, Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
