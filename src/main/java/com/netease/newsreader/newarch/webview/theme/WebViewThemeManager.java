/*
 * A main-thread singleton front for the search page's theme (tab) that keeps nothing of its own
 * beyond one Interceptor. preload forwards to WebThemeController.setTheme and selectTab forwards
 * to updateTheme. The interceptor hands each web view to the controller's pre-init callback and
 * returns that callback's answer.
 */
package com.netease.newsreader.newarch.webview.theme;

import android.support.annotation.MainThread;

import com.netease.sdk.web.webinterface.WebViewWrapper;

/**
 * 搜索页H5的主题（tab）入口：切换tab并预加载对应网页，预加载由WebThemeController完成
 */
@MainThread
public class WebViewThemeManager {

    private static WebViewThemeManager instance;

    /**
     * Created together with the manager, so getInterceptor returns the same instance on every
     * call.
     */
    private final Interceptor interceptor = new Interceptor();

    public static WebViewThemeManager getInstance() {
        if (instance == null) {
            instance = new WebViewThemeManager();
        }
        return instance;
    }

    /**
     * 切换到tab，与当前不同时重新预加载
     */
    public void preload(String tab) {
        WebThemeController.getInstance().setTheme(tab);
    }

    /**
     * 选中tab并预加载，tab相同也刷新
     */
    public void selectTab(String tab) {
        WebThemeController.getInstance().updateTheme(tab);
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    /**
     * 网页初始化前按当前主题加载搜索页
     */
    public static class Interceptor {
        public boolean intercept(WebViewWrapper webView) {
            // The callback is fetched from the controller on each call rather than cached, so
            // whatever callback the controller holds at that moment is the one used.
            return WebThemeController.getInstance().getPreInitCallback().onPreInit(webView);
        }
    }
}
