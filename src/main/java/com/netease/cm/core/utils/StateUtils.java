package com.netease.cm.core.utils;

import android.app.ActivityManager;

/**
 * State of the app process.
 */
public class StateUtils {

    /**
     * True while the app is in the foreground.
     */
    public static boolean isActive() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
