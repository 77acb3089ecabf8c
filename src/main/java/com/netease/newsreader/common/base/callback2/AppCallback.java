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

    /**
     * The launch screen's create, with its intent; the same as onCreate(context) unless a
     * listener needs the intent.
     */
    default void onCreate(Context context, Intent intent) {
        onCreate(context);
    }

    /**
     * Start and stop of the launch screen; listeners that track them override these.
     */
    default void onStart(Context context) {
    }

    default void onStop(Context context) {
    }
}
