/*
 * Tracks whether the app has moved between foreground and background by counting started
 * activities, and forwards start, resume and stop callbacks to registered listeners. The single
 * instance registers itself with the application on the first getInstance call. From then on the
 * system drives onActivityStarted and onActivityStopped, which share startedCount and
 * wentBackground. A stop that brings the count to zero marks the app as backgrounded, and the next
 * start reports that as a return to the foreground and clears the mark.
 */
package com.netease.newsreader.newarch.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.nr.base.activity.BaseApplication;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleTracker sInstance;

    // 用于记录当前Activity Foreground、Background状态
    private int startedCount = 0;
    private boolean wentBackground;

    /**
     * Iteration runs over a snapshot, so a listener added during a callback is not called in that
     * pass, and adding the same listener twice keeps one entry.
     */
    private Set<ActivityStateListener> listeners = new CopyOnWriteArraySet<>();

    public static ActivityLifecycleTracker getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityLifecycleTracker();
            BaseApplication.getInstance().registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public void addListener(ActivityStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // 仅当此前已全部退到后台时才视为回到前台
        startedCount++;
        // Example: A stops while no other activity is started, so the count goes 1→0 and
        // wentBackground becomes true; when A starts again the count goes 0→1 and listeners get
        // true once. Switching from A to B starts B (count 2) before A stops (count 1), so neither
        // callback reports a transition.
        boolean wentForeground = wentBackground;
        if (wentBackground) {
            wentBackground = false;
        }

        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (ActivityStateListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onForeground(activity, wentForeground);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (ActivityStateListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onResumed(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        startedCount--;
        // True only when this stop leaves no started activity.
        wentBackground = startedCount == 0;

        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (ActivityStateListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onBackground(activity, wentBackground);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    /**
     * onForeground receives true only on the first start after all activities were stopped, and
     * onBackground receives true only when the stop left no started activity; null entries in the
     * set are skipped.
     */
    public interface ActivityStateListener {

        void onResumed(Activity activity);

        void onForeground(Activity activity, boolean isBack);

        void onBackground(Activity activity, boolean isBack);
    }
}
