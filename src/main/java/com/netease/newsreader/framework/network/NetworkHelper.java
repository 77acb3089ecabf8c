/*
 * Delegates to ActivityUtils.isActivityInvalid, which is true for a null, finishing or destroyed
 * Activity.
 */
package com.netease.newsreader.framework.network;

import android.app.Activity;

import com.netease.newsreader.framework.util.ActivityUtils;

/**
 * 网络回调落到界面前检查 Activity 是否仍然有效。
 */
public class NetworkHelper {

    public static boolean isActivityInvalid(Activity activity) {
        return ActivityUtils.isActivityInvalid(activity);
    }
}
