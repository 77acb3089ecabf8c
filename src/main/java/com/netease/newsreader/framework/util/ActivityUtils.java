/*
 * Decides whether an Activity can still be used for UI work; every check starts from a possibly
 * null Activity.
 */
package com.netease.newsreader.framework.util;

import android.app.Activity;
import android.os.Build;

/**
 * 判断 Activity 是否还能用于界面操作。
 */
public class ActivityUtils {

    public static boolean isActivityDestroyed(Activity activity) {
        // isDestroyed exists from API 17 (JELLY_BEAN_MR1); on older versions this returns false,
        // so there only isFinishing marks an Activity as closed.
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * 为空、正在结束或已销毁。
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || isActivityDestroyed(activity);
    }

    /**
     * Alias of isActivityInvalid.
     */
    public static boolean isInvalid(Activity activity) {
        return isActivityInvalid(activity);
    }
}
