/*
 * Holds one WebView, fixed at construction, so callbacks and callers can reach the view this
 * client was made for.
 */
package com.netease.newsreader.common.base.view.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient bound to the WebView it serves.
 */
public class WebViewClientEx extends WebViewClient {

    private final WebView webView;

    public WebViewClientEx(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
