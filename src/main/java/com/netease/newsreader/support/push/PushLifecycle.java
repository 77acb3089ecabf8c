/*
 * Hooks a push channel receives, each with a Context: creation, then resume and pause.
 */
package com.netease.newsreader.support.push;

import android.content.Context;

public interface PushLifecycle {

    void onCreate(Context context);
    void onResume(Context context);
    void onPause(Context context);

}
