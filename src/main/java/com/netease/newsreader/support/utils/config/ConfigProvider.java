/*
 * Reads build-time settings from the application's manifest meta-data. The meta-data Bundle is
 * fetched from PackageManager once and cached in a static field, and get returns the value for a
 * key as a string.
 */
package com.netease.newsreader.support.utils.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取打包时写在 AndroidManifest 的 application meta-data 中的基础配置，没有时为 null。
 */
public class ConfigProvider {

    private static Bundle metaData;

    public static String get(Context context, String key) {
        Bundle data = getMetaData(context);
        // A missing key and a key stored without a value both give null.
        if (data == null || !data.containsKey(key)) {
            return null;
        }
        Object value = data.get(key);
        // Non-string meta-data such as integers or booleans is converted with String.valueOf, so 3
        // becomes "3".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Synchronized so that only one thread performs the lookup at a time. A null context, or an
     * application with no meta-data, leaves the cache empty, so the next call tries the lookup
     * again.
     */
    private static synchronized Bundle getMetaData(Context context) {
        if (metaData == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return metaData;
    }
}
