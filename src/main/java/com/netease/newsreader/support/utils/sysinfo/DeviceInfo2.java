/*
 * Returns the device manufacturer, brand and API level directly from android.os.Build values,
 * which stay fixed while the process runs.
 */
package com.netease.newsreader.support.utils.sysinfo;

import android.os.Build;

/**
 * 设备厂商、品牌与系统版本。
 */
public class DeviceInfo2 {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
