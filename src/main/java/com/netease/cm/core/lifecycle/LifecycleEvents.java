package com.netease.cm.core.lifecycle;

/**
 * Events a {@link Lifecycle2} sends to its listeners.
 */
public interface LifecycleEvents {

    interface LifecycleListener {
        void onDestroy();
    }
}
