// Stand-in for the live player SDK engine part that caches the hardware-decode check in
// shared preferences.
package com.netease.neliveplayer.hwdecode;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single-value access to the private nelp_hw_decode preferences: missing keys read 0 or false;
 * writes apply asynchronously.
 */
public final class PrefsHelper {

    private static final String NAME = "nelp_hw_decode";

    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
