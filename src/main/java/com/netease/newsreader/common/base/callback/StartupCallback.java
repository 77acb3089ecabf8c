package com.netease.newsreader.common.base.callback;

import android.content.Context;

/**
 * The startup callback as fragments call it: onPageResumed is InitCallback.onInit with the
 * resumed page's activity, onBackPressed is InitCallback.isReady.
 */
public interface StartupCallback {

    void onInit(Context context);

    boolean isReady();

    default void onPageResumed(Context context) {
        onInit(context);
    }

    default boolean onBackPressed() {
        return isReady();
    }
}
