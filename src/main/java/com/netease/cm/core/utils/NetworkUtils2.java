/*
 * Answers connectivity questions from the active NetworkInfo of ConnectivityManager. Each check
 * has a no-argument form that uses CoreContext's context and a form that takes a context. Every
 * check requires a connected network before looking at anything else.
 */
package com.netease.cm.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.cm.core.CoreContext;

/**
 * Network state read from the ConnectivityManager of the app context.
 */
public class NetworkUtils2 {

    /**
     * A null context or a missing ConnectivityManager gives null, which every caller reads as not
     * connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(CoreContext.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        // Only the active network counts; another network that is connected but not active does
        // not.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi() {
        return isWifi(CoreContext.getContext());
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The network must be connected as well as of the Wi-Fi type, so a Wi-Fi network that is
        // still connecting does not count.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        return isMobileNetwork(CoreContext.getContext());
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
