/*
 * Static alias of NetworkUtils.isNetworkAvailable.
 */
package com.netease.newsreader.framework.util;

import android.content.Context;

/**
 * 网络是否可用。
 */
public class NetstateChecker {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
