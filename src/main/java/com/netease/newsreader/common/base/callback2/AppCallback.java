package com.netease.newsreader.common.base.callback2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Registered through CallbackRegistry.setAppCallback; receives application-level events.
 */
public interface AppCallback {
    void onCreate(Context context);

    void onNewIntent(Context context, Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onTerminate(Context context);
}
