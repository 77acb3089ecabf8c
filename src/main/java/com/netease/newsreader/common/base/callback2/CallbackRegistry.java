/*
 * Process-wide holder for three optional callback slots that other code fills at startup and reads
 * later. Getters return null until the matching setter runs, and a later set replaces the earlier
 * callback.
 */
package com.netease.newsreader.common.base.callback2;

public class CallbackRegistry {
    private static volatile CallbackRegistry instance;

    private InitCallback startupCallback;
    private LifecycleCallback lifecycleCallback;
    private AppCallback appCallback;

    private CallbackRegistry() {
    }

    /**
     * Double-checked locking on the volatile field creates the instance only once, even when
     * several threads call at the same time.
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    public InitCallback getStartupCallback() {
        return startupCallback;
    }

    /**
     * Setters return the registry so calls can be chained.
     */
    public CallbackRegistry setStartupCallback(InitCallback startupCallback) {
        this.startupCallback = startupCallback;
        return this;
    }

    public LifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }

    public CallbackRegistry setLifecycleCallback(LifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
        return this;
    }

    public AppCallback getAppCallback() {
        return appCallback;
    }

    public CallbackRegistry setAppCallback(AppCallback appCallback) {
        this.appCallback = appCallback;
        return this;
    }
}
