/*
 * Callbacks a web view uses to report page title and loading progress.
 */
package com.netease.sdk.web.webinterface;

/**
 * Progress and title callbacks
 */
public interface ChromeClient {

    void onTitleReceived(WebViewWrapper webView, String title);

    void onProgressChanged(WebViewWrapper webView, int newProgress);
}
