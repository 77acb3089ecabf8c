package com.netease.sdk.config;

/**
 * Debug switches of the web SDK: enabled turns on WebView content debugging.
 */
public class DebugConfig {
    public static boolean enabled = false;
}
