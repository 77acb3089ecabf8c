/*
 * Fallback that getDebugTools returns when the real manager can't be loaded; every hook is empty,
 * so callers can call any method without checks.
 */
package com.netease.newsreader.activity.debug;

import android.app.Activity;
import android.content.Context;

public class NoOpDebugTools implements DebugToolsCallback {
    @Override
    public void onContextReady(Context context) {

    }

    @Override
    public void onActivityReady(Activity activity) {

    }

    @Override
    public void onActivityVisible(Activity activity) {

    }

    @Override
    public void showFpsInfo(CharSequence info, float v) {

    }

    @Override
    public void showMemoryInfo(CharSequence info, float v) {

    }

    @Override
    public boolean isDebugEnabled() {
        // Reporting false keeps isTestColumnEnabled off while this fallback is in use.
        return false;
    }

    @Override
    public void setDebugLevel(int level) {

    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
