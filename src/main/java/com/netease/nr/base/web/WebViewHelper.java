package com.netease.nr.base.web;

import android.webkit.WebView;

import com.netease.newsreader.common.base.fragment.web.WebViewUtils;

/**
 * WebView helpers of the article page.
 */
public class WebViewHelper {

    /**
     * Loads url on the WebView's thread, whatever thread calls.
     */
    public static void loadUrl(WebView webView, String url) {
        WebViewUtils.loadUrlSafely(webView, url);
    }
}
