package com.netease.cm.core.lifecycle;

/**
 * Receives the end of a {@link Lifecycle2}: onDestroy when its owner is destroyed, then onEnd.
 * Subclasses override the ones they need.
 */
public abstract class LifecycleCallback {

    public void onDestroy() {
    }

    public void onEnd() {
    }
}
