/*
 * Both aliases report NetworkUtils2.isNetworkAvailable for the app context.
 */
package com.netease.cm.core.utils;

public class NetUtils {
    public static boolean isNetworkAvailable() {
        return NetworkUtils2.isNetworkAvailable();
    }

    public static boolean isConnected() {
        return NetworkUtils2.isNetworkAvailable();
    }
}
