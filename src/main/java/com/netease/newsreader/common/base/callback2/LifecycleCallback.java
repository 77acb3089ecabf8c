/*
 * Receives start and stop notices, each with the context it happens in.
 */
package com.netease.newsreader.common.base.callback2;

import android.content.Context;

public interface LifecycleCallback {
    void onStart(Context context);

    void onStop(Context context);
}
