package com.netease.newsreader.common.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.newsreader.common.utils.device.NetworkUtils2;

/**
 * Kind of the connected network.
 */
public class NetUtils {

    public static boolean isWifi(Context context) {
        return NetworkUtils2.isWifi(context);
    }

    /**
     * True when connected through a cellular network.
     */
    public static boolean isMobileNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
