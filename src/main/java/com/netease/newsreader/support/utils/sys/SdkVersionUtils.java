/*
 * Reports whether the device runs API level 23 (6.0) or later, and 19 (4.4) or later; both checks
 * are inclusive.
 */
package com.netease.newsreader.support.utils.sys;

import android.os.Build;

/**
 * 系统版本判断。
 */
public class SdkVersionUtils {

    public static boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAboveKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
