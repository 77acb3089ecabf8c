package com.netease.galaxy;

/**
 * The user agent the SDK sends, as the app gives it.
 */
public class SdkConfig2 {
    public static String getUserAgent() {
        return ContextHolder.getUserAgent();
    }
}
