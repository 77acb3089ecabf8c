/*
 * A singleton that holds the search page's theme and owns the pre-init callback for its preloaded
 * WebView. Changing the theme asks WebViewPreloadListener to preload the default pair again. The
 * callback then sets up the WebView and loads a URL built from the server-configured search
 * address, the night-mode flag and the theme. The class is annotated for the main thread, and
 * getInstance uses no locking.
 */
package com.netease.newsreader.newarch.webview.theme;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.sdk.web.WebViewFactory;
import com.netease.sdk.web.webinterface.IWebSettings;
import com.netease.sdk.web.webinterface.WebViewWrapper;

@MainThread
public class WebThemeController {
    /**
     * Null until the first set. Both setters replace an empty value with zonghe, so after any set
     * it is never empty.
     */
    private String theme;
    private static WebThemeController instance;

    public static WebThemeController getInstance(){
        if (instance==null){
            instance = new WebThemeController();
        }
        return instance;
    }

    /**
     * Preloads again, with refresh, only when the theme actually changes. Setting the same theme
     * twice does nothing the second time.
     */
    public void setTheme(String theme){
        if (TextUtils.isEmpty(theme)) {
            theme = "zonghe";
        }
        if (!TextUtils.equals(theme, this.theme)) {
            this.theme = theme;
            WebViewPreloadListener.getInstance().preloadPair(WebViewPreloadListener.defaultPreload, true);
        }
    }

    /**
     * Unlike setTheme, this always preloads and passes whether the theme changed as the refresh
     * flag. Passing the current theme gives refresh false.
     */
    public void updateTheme(String theme) {
        if (TextUtils.isEmpty(theme)) {
            theme = "zonghe";
        }
        boolean isDiff = !TextUtils.equals(theme, this.theme);
        this.theme = theme;

        WebViewPreloadListener.getInstance().preloadPair(WebViewPreloadListener.defaultPreload,isDiff);
    }

    private String buildUrl() {
        String url = ServerConfigManager2.getInstance().getSearchH5Url();
        // In night mode with theme zonghe this gives the address plus ?theme=1#/zonghe. Before any
        // set the theme is null, so the #/ part is left off.
        return url + "?" + "theme=" + (CommonManager.getInstance().getDeviceManager().isNightTheme() ? "1" : "0") + (TextUtils.isEmpty(theme) ? "" : "#/" + theme);
    }

    private final WebViewFactory.PreInitCallback preInitCallback = new WebViewFactory.PreInitCallback() {
        @Override
        public boolean onPreInit(WebViewWrapper webView) {
            // Remote WebView debugging is turned on only for debug builds on API 19 or later.
            if (DebugFlags.isDebugBuild && Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            webView.clearCache(true);
            webView.setFocusable(true);
            webView.getISettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.getISettings().setRenderPriority(IWebSettings.RenderPriority.HIGH);
            webView.getISettings().setTextZoom(100);

            webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色

            if (Build.VERSION.SDK_INT >= 21) {
                webView.getISettings().setMixedContentMode(0);
            }

            // The URL is built when the callback runs, so it uses the theme and night mode as they
            // are at preload time.
            webView.loadUrl(buildUrl());
            return true;
        }
    };

    public WebViewFactory.PreInitCallback getPreInitCallback() {
        return preInitCallback;
    }
}
