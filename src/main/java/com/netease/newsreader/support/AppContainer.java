/*
 * An eagerly built singleton that looks up the push module from NRSupport's current instance on
 * every call instead of keeping its own reference.
 */
package com.netease.newsreader.support;

import com.netease.newsreader.support.push.PushManager2;

/**
 * 按模块取 NRSupport 的各项能力。
 */
public class AppContainer {

    private static final AppContainer INSTANCE = new AppContainer();

    public static AppContainer getInstance() {
        return INSTANCE;
    }

    public PushManager2 getPushModule() {
        return NRSupport.getInstance().getPush();
    }
}
