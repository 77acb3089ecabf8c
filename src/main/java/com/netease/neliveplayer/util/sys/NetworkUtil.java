/*
 * Reports whether the active network is usable and whether it is Wi-Fi, both read from
 * ConnectivityManager's active NetworkInfo. With no context, no service or no active network, each
 * answer is false.
 */
package com.netease.neliveplayer.util.sys;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Unlike isNetworkAvailable, this skips the isAvailable check and tests only the network
        // type.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
