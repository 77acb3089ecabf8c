package com.netease.vopen.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class WindowUtil {

    /**
     * Keeps the screen on while on is true; only works when the context is an Activity.
     */
    public static void keepScreenOn(Context context, boolean on) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (on) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
