/*
 * Lazily created singleton that installs the app's startup, lifecycle and application callbacks
 * into CallbackRegistry in one chained call.
 */
package com.netease.nr.base.lifecycle;

import com.netease.newsreader.common.base.callback2.CallbackRegistry;

/**
 * 注册应用生命周期回调
 */
public class AppLifecycleRegistrar {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AppLifecycleRegistrar instance;

    private AppLifecycleRegistrar() {

    }

    public static AppLifecycleRegistrar getInstance() {
        if (instance == null) {
            synchronized (AppLifecycleRegistrar.class) {
                if (instance == null) {
                    instance = new AppLifecycleRegistrar();
                }
            }
        }
        return instance;
    }

    public void registerCallbacks() {
        // Each call builds new callback objects and passes them to the registry's setters.
        CallbackRegistry.getInstance()
                // 监听初始化回调
                .setStartupCallback(new ReaderPublishCallback())
                // 监听生命周期回调
                .setLifecycleCallback(new EmptyAppLifecycleListener())
                // 监听Application周期回调
                .setAppCallback(new AppLifecycleListener());
    }
}
