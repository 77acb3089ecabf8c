/*
 * Reads and writes strings in one private SharedPreferences file named by PREF_NAME, which is
 * looked up again from the given Context on each call.
 */
package com.netease.publisher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The publisher's own SharedPreferences.
 */
public class PreferenceUtil {

    private static final String PREF_NAME = "publisher";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getString sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
