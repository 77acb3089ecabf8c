/*
 * Chooses the SharedPreferences that backs each file: the registered SpProvider's result when it
 * returns one, otherwise the context's private preferences of that name. The provider is one
 * static setting shared by every caller.
 */
package com.netease.httpdns.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持有Preferences的提供者
 */
public class SpProviderHolder {

    private static SpProvider provider;

    public static void setProvider(SpProvider provider) {
        SpProviderHolder.provider = provider;
    }

    public static SharedPreferences getPreferences(Context context, String spFileName) {
        if (provider != null) {
            SharedPreferences preferences = provider.providePreferences(spFileName);
            if (preferences != null) {
                return preferences;
            }
        }
        return getDefaultPreferences(context, spFileName);
    }

    private static SharedPreferences getDefaultPreferences(Context context, String spFileName) {
        return context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
    }
}
