/*
 * Static getters over Build fields, each exposed under two names, plus the app's own version name.
 */
package com.netease.cm.core.utils;

import android.os.Build;

/**
 * Device and app facts for user agents and reports.
 */
public class SystemUtils {
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getAppVersion() {
        // The empty name makes PackageUtils look up this app's own package; an unknown package
        // gives "".
        return PackageUtils.getVersionName("");
    }
}
