package com.netease.util.system;

import com.netease.cm.core.utils.SystemUtils;

/**
 * Device id and app version for the performance reports.
 */
public class SystemInfo {
    public static String getDeviceId() {
        return com.netease.newsreader.common.utils.app.SystemUtils.getDeviceId();
    }

    public static String getAppVersion() {
        return SystemUtils.getAppVersion();
    }
}
