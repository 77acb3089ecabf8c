/*
 * Keeps at most one search-results web view preloaded with the search page for the current tab and
 * theme. preload and obtainWebView fill the one-slot queue. obtainWebView hands out the waiting
 * view and at once starts loading a replacement, so the next caller also gets a warmed view. A tab
 * change reloads the waiting view in place, while a theme change swaps it for a fresh one. The
 * constructor registers the pool as a theme listener, and the pool is meant for the main thread.
 */
package com.netease.newsreader.newarch.webviewpreload;

import android.content.Context;
import android.os.Build;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.base.fragment.web.WebViewUtils;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.util.crypto.SystemUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.plugin.searchnews.view.SearchResultWebView;

import java.util.concurrent.LinkedBlockingQueue;

@MainThread
public class SearchWebViewPool implements ThemeManager.ThemeListener{
    /**
     * The capacity is 1, so add throws if the slot is full. Every add here follows a poll or an
     * empty check.
     */
    private final LinkedBlockingQueue<SearchResultWebView> pool = new LinkedBlockingQueue<>(1);
    private Context context;
    /**
     * These stay 0 until setSize succeeds. createWebView then falls back to screen-based sizes.
     */
    private int width, height;

    private String searchTab;

    public SearchWebViewPool(Context context, String searchTab) {
        this.context = context;
        this.searchTab = searchTab;
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    /**
     * 设置webView的宽高，仅在尚未设置时生效
     */
    public void setSize(int width, int height) {
        // The size is locked only once both stored values are nonzero. For example, after
        // setSize(1080, 0) the height is still 0, so a later setSize(1080, 1800) overwrites both
        // values.
        if (this.width == 0 || this.height == 0) {
            this.width = width;
            this.height = height;
        }
    }

    public void updateSearchTab(String searchTab) {
        this.searchTab = searchTab;
        // The size is 0 or 1. The waiting view is reloaded with the new tab's URL rather than
        // rebuilt.
        for (int i = 0; i < pool.size(); i++) {
            SearchResultWebView webView = pool.poll();
            webView.loadUrl(buildUrl());
            pool.add(webView);
        }
    }

    public void preload(String searchTab) {
        // If a view is already waiting, the given tab is ignored. An empty or null tab becomes
        // "zonghe".
        if (pool.size() == 0) {
             this.searchTab = TextUtils.isEmpty(searchTab) ? "zonghe" : searchTab;
             ensurePreloaded();
        }
    }

    private void ensurePreloaded() {
        if (pool.size() == 0) {
            pool.add(createWebView(context));
        }
    }

    public SearchResultWebView obtainWebView() {
        ensurePreloaded();
        SearchResultWebView webView = pool.poll();
        // Refills the slot right after taking the view, so the queue is full again on return.
        pool.add(createWebView(context));
        return webView;
    }

    public SearchResultWebView createWebView(Context context) {
        SearchResultWebView webView = new SearchResultWebView(context);
        if (DebugFlags.isDebugBuild && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // An explicit layout lets the page render offscreen before the view is attached. A missing
        // size falls back to the screen width, and to the screen height minus a dimension
        // resource.
        webView.layout(0, 0, width > 0 ? width : SystemUtils.getScreenWidth(true),
                height > 0 ? height : (int) (SystemUtils.getScreenHeight(true) - BaseApplication.getInstance().getResources().getDimension(R.dimen.sq)));
        webView.clearCache(true);
        webView.setFocusable(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setTextZoom(100);
        webView.setBackgroundColor(0);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Messages posted to "extra" reach native code only if a listener is registered for this
        // view in BridgeJsListener.
        webView.addJavascriptInterface(new BridgeJsListener.JS(webView),"extra");
        WebViewUtils.loadUrlSafely(webView, buildUrl());
        return webView;
    }

    @Override
    public void applyTheme(boolean isNight) {
        if(pool.size() > 0) {
            // Taking the old view through obtainWebView queues a new one whose URL reads the new
            // theme in buildUrl. The old view is then destroyed.
            WebViewDestroyer.destroyWebView(obtainWebView());
        }
    }

    private String buildUrl() {
        String url = ServerConfigManager2.getInstance().getSearchH5Url();
        // For example, night theme with tab "zonghe" gives the base URL plus "?theme=1#/zonghe".
        // Day theme with an empty tab gives the base URL plus "?theme=0".
        return url + "?theme=" + (CommonManager.getInstance().getDeviceManager().isNightTheme() ? "1" : "0")
                + (TextUtils.isEmpty(searchTab) ? "" : ("#/" + searchTab));
    }
}
