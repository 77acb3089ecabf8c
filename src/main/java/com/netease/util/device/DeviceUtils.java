package com.netease.util.device;

import com.netease.newsreader.common.utils.app.SystemUtils;

/**
 * Device and install facts sent with the activation report.
 */
public class DeviceUtils {
    public static String getImei() {
        return SystemUtils.getImei();
    }

    public static String getVersionName() {
        return SystemUtils.getVersionName();
    }

    public static String getChannel() {
        return SystemUtils.getChannel();
    }
}
