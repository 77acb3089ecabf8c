package com.netease.cm.core.lifecycle;

/**
 * The life of a component (an activity): callbacks and listeners hear when it ends.
 */
public interface Lifecycle2 {

    void addCallback(LifecycleCallback callback);

    void addListener(LifecycleEvents.LifecycleListener listener);
}
