/*
 * A WebViewContainer for search results that passes its WebViewWrapper to the shared web-view
 * theme interceptor before initialisation and reports "search" as its namespace.
 */
package com.netease.nr.biz.plugin.searchnews.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.newsreader.newarch.webview.theme.WebViewThemeManager;
import com.netease.sdk.view.WebViewContainer;
import com.netease.sdk.web.webinterface.WebViewWrapper;

public class SearchResultNewWebView extends WebViewContainer {

    public SearchResultNewWebView(Context context) {
        super(context);
    }

    public SearchResultNewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultNewWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onPreInit(WebViewWrapper webViewWrapper) {
        // The boolean returned is exactly the interceptor's answer, so its meaning for
        // initialisation is defined there.
        return WebViewThemeManager.getInstance().getInterceptor().intercept(webViewWrapper);
    }

    @Override
    public String getNameSpace() {
        // Fixed for every instance.
        return "search";
    }
}
