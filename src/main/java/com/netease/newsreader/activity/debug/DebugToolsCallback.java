package com.netease.newsreader.activity.debug;

import android.app.Activity;
import android.content.Context;

/**
 * Hooks for the debug tools; getDebugTools supplies either the loaded manager or
 * NoOpDebugTools.
 */
public interface DebugToolsCallback {
    void onContextReady(Context context);
    void onActivityReady(Activity activity);

    void onActivityVisible(Activity activity);

    void showFpsInfo(CharSequence info, float v);

    void showMemoryInfo(CharSequence info, float v);

    boolean isDebugEnabled();

    void setDebugLevel(int level);

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
