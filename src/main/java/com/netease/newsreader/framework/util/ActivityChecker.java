/*
 * Static alias that forwards to ActivityUtils.isActivityInvalid.
 */
package com.netease.newsreader.framework.util;

import android.app.Activity;

/**
 * Activity 为空、正在结束或已销毁时无效。
 */
public class ActivityChecker {

    public static boolean isInvalid(Activity activity) {
        return ActivityUtils.isActivityInvalid(activity);
    }
}
