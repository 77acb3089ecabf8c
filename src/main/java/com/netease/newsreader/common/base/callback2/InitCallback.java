/*
 * Adds an init step and a readiness check to the startup callback contract.
 */
package com.netease.newsreader.common.base.callback2;

import android.content.Context;

import com.netease.newsreader.common.base.callback.StartupCallback;

public interface InitCallback extends StartupCallback {
    void onInit(Context context);

    boolean isReady();
}
