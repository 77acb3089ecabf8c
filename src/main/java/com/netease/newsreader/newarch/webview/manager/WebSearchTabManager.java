/*
 * A lazily created main-thread singleton that forwards the chosen search tab to
 * WebThemeController.setTheme and keeps no state of its own besides the instance.
 */
package com.netease.newsreader.newarch.webview.manager;

import android.support.annotation.MainThread;

import com.netease.newsreader.newarch.webview.theme.WebThemeController;

/**
 * 新版搜索页H5当前的tab：切换tab时按新tab预加载搜索页
 */
@MainThread
public class WebSearchTabManager {

    private static WebSearchTabManager instance;

    public static WebSearchTabManager getInstance() {
        if (instance == null) {
            instance = new WebSearchTabManager();
        }
        return instance;
    }

    /**
     * Uses setTheme rather than updateTheme, which is the same call that
     * WebViewThemeManager.preload makes.
     */
    public void setCurrentTab(String tab) {
        WebThemeController.getInstance().setTheme(tab);
    }
}
