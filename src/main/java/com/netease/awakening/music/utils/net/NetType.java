/*
 * String constants that name network types: unknown, Wi-Fi and three mobile generations.
 */
package com.netease.awakening.music.utils.net;

public class NetType {
    public static final String TYPE_UNKNOWN = "unknown";
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_2G = "2g";
    public static final String TYPE_3G = "3g";
    public static final String TYPE_4G = "4g";
}
