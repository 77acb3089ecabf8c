/*
 * No-op lifecycle callback; onStart and onStop deliberately ignore the context.
 */
package com.netease.nr.base.lifecycle;

import android.content.Context;

import com.netease.newsreader.common.base.callback2.LifecycleCallback;

public class EmptyAppLifecycleListener implements LifecycleCallback {
    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }
}
