package com.netease.newsreader.common.utils.device;

import android.content.Context;

/**
 * Network state checks used by the detail page.
 */
public class NetworkStateUtils {

    public static boolean isWifi(Context context) {
        return NetworkUtils2.isWifi(context);
    }
}
