/*
 * Holds the WebView passed at construction so that code holding this client can reach it through
 * getWebView.
 */
package com.netease.newsreader.common.base.view.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient bound to the WebView it serves.
 */
public class WebViewChromeClient extends WebChromeClient {

    private final WebView webView;

    public WebViewChromeClient(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }
}
