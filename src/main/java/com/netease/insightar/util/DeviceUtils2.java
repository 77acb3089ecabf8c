package com.netease.insightar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network facts the AR requests carry.
 */
public final class DeviceUtils2 {

    private DeviceUtils2() {
    }

    /**
     * Access point of the active network: "wifi" on Wi-Fi, the mobile APN name (e.g. "cmnet")
     * on a mobile network, "" when there is no network.
     */
    public static String getApn(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String extra = info.getExtraInfo();
        return extra == null ? "" : extra.toLowerCase();
    }
}
