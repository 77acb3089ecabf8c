/*
 * Reads and writes one flag that allows playback on 2G/3G, kept in a private preference file. The
 * flag defaults to false, and the setter saves it asynchronously through apply.
 */
package com.netease.awakening.setting;

import android.content.Context;

/**
 * Player settings kept in the app's shared preferences.
 */
public class SettingConfig {
    private static final String PREF_NAME = "awakening_setting";
    private static final String KEY_2G3G_PLAY = "is_2g3g_play_allowed";

    public static boolean is2g3gPlayAllowed(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_2G3G_PLAY, false);
    }

    public static void set2g3gPlayAllowed(Context context, boolean allowed) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_2G3G_PLAY, allowed).apply();
    }
}
