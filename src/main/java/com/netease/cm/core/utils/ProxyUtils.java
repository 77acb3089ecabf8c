package com.netease.cm.core.utils;

import android.text.TextUtils;

/**
 * Whether the device routes HTTP through a proxy (system proxy properties).
 */
public class ProxyUtils {

    public static boolean isUsingProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }
}
