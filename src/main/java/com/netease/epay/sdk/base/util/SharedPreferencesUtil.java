/*
 * Reads a boolean from the SDK's own private preferences file, returning defValue when the key is
 * absent.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;

public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "epaysdk_prefs";

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
