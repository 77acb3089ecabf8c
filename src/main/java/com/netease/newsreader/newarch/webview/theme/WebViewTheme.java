/*
 * A lazily created main-thread singleton whose refresh passes the tab to
 * WebThemeController.updateTheme, the same call that WebViewThemeManager.selectTab makes.
 */
package com.netease.newsreader.newarch.webview.theme;

import android.support.annotation.MainThread;

/**
 * 刷新搜索页H5当前的主题（tab）
 */
@MainThread
public class WebViewTheme {

    private static WebViewTheme instance;

    public static WebViewTheme getInstance() {
        if (instance == null) {
            instance = new WebViewTheme();
        }
        return instance;
    }

    public void refresh(String tab) {
        WebThemeController.getInstance().updateTheme(tab);
    }
}
