/*
 * Reports whether the active network is connected, via NetworkUtils2.
 */
package com.netease.cm.core.utils;

public class NetworkStatus {
    public static boolean isConnected() {
        return NetworkUtils2.isNetworkAvailable();
    }
}
