/*
 * Reads and writes single string values in one private SharedPreferences file named by
 * AdManager.PREFERENCES_PATH; a missing key yields the caller's default.
 */
package com.netease.newad.tool;

import android.content.Context;

import com.netease.newad.AdManager;

import java.io.Serializable;

/**
 * String values in the SDK's private preferences (AdManager.PREFERENCES_PATH).
 */
public class PrefHelper implements Serializable {
    static final long serialVersionUID = -2961287741260826301L;

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(AdManager.PREFERENCES_PATH, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after already sees the new value.
        context.getSharedPreferences(AdManager.PREFERENCES_PATH, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
