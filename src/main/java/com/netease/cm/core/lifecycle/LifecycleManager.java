/*
 * Hands out one Lifecycle2 per activity and ends it when that activity is destroyed. getLifecycle
 * unwraps the context to an activity, registers a single Watcher with the application on first
 * use, and creates or reuses the lifecycle kept in a weak map. Watcher's onActivityDestroyed
 * removes that entry and calls end, which notifies listeners and then callbacks. Contexts with no
 * activity share one application lifecycle that is never removed or ended here. The manager's lock
 * guards the map and the registered flag, and each lifecycle's own lock guards its lists.
 */
package com.netease.cm.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gives each activity one {@link Lifecycle2}, ended when the activity is destroyed. A context
 * that is no activity gets the application lifecycle, which never ends.
 */
public class LifecycleManager {
    /**
     * Built eagerly, so getInstance needs no lock.
     */
    private static final LifecycleManager instance = new LifecycleManager();

    /**
     * Weak keys let an activity and its entry be collected even if no destroy event removed them;
     * the map is read and changed only under this manager's lock.
     */
    private final Map<Activity, ActivityLifecycle> lifecycles = new WeakHashMap<>();
    private final ActivityLifecycle appLifecycle = new ActivityLifecycle("application");
    private boolean registered;

    public static LifecycleManager getInstance() {
        return instance;
    }

    public synchronized Lifecycle2 getLifecycle(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return appLifecycle;
        }
        // Registers with the application of the first activity seen, and the flag keeps later
        // calls from adding another Watcher.
        if (!registered) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Watcher());
            registered = true;
        }
        ActivityLifecycle lifecycle = lifecycles.get(activity);
        if (lifecycle == null) {
            // The name is the activity's class plus its identity hash, and it is used only by
            // toString.
            lifecycle = new ActivityLifecycle(activity.getClass().getName() + "@" + System.identityHashCode(activity));
            lifecycles.put(activity, lifecycle);
        }
        return lifecycle;
    }

    private static Activity findActivity(Context context) {
        // Walks base contexts until an Activity turns up, so a ContextThemeWrapper around an
        // activity yields that activity. A context that is no ContextWrapper ends the walk with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void onActivityGone(Activity activity) {
        ActivityLifecycle lifecycle;
        // The entry is removed under the lock but ended outside it, so listeners and callbacks run
        // without the manager's lock held.
        synchronized (this) {
            lifecycle = lifecycles.remove(activity);
        }
        // The entry is null when the activity never asked for a lifecycle, and then nothing is
        // notified.
        if (lifecycle != null) {
            lifecycle.end();
        }
    }

    private static class ActivityLifecycle implements Lifecycle2 {
        private final String name;
        private final List<LifecycleCallback> callbacks = new ArrayList<>();
        private final List<LifecycleEvents.LifecycleListener> listeners = new ArrayList<>();

        ActivityLifecycle(String name) {
            this.name = name;
        }

        @Override
        public synchronized void addCallback(LifecycleCallback callback) {
            // Duplicates by equals are ignored, so each callback hears the end once.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public synchronized void addListener(LifecycleEvents.LifecycleListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        void end() {
            List<LifecycleCallback> cbs;
            List<LifecycleEvents.LifecycleListener> ls;
            // Copies and clears both lists under the lock, then notifies outside it, so a listener
            // or callback may add to this lifecycle while it runs. Anything added then is kept but
            // is not notified by this call.
            synchronized (this) {
                cbs = new ArrayList<>(callbacks);
                ls = new ArrayList<>(listeners);
                callbacks.clear();
                listeners.clear();
            }
            for (LifecycleEvents.LifecycleListener l : ls) {
                l.onDestroy();
            }
            // Each callback gets onDestroy and then onEnd before the next callback starts.
            for (LifecycleCallback cb : cbs) {
                cb.onDestroy();
                cb.onEnd();
            }
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private class Watcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /**
         * This is the only event used; the other callbacks are empty.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            onActivityGone(activity);
        }
    }
}
