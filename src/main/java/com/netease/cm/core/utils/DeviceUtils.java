/*
 * Static getters for Build fields (device, OS release and SDK level) plus the application's
 * CHANNEL meta-data; each getter pair returns the same field.
 */
package com.netease.cm.core.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.netease.cm.core.CoreContext;

public class DeviceUtils {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsName() {
        return "android";
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The "CHANNEL" meta-data of the application, or "" when it has none.
     */
    public static String getChannel() {
        try {
            // GET_META_DATA is requested because metaData is not filled in without that flag.
            ApplicationInfo info = CoreContext.getContext().getPackageManager().getApplicationInfo(
                    CoreContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or a missing CHANNEL key gives ""; a value stored as a
            // non-string, such as a number, comes back through toString.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package also yields an empty string, so callers never get null.
            return "";
        }
    }
}
