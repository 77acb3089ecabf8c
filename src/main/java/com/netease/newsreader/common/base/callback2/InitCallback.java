package com.netease.newsreader.common.base.callback2;

import android.content.Context;

/**
 * Stored in CallbackRegistry as the startup callback; isReady reports init state.
 */
public interface InitCallback {
    void onInit(Context context);

    boolean isReady();
}
