/*
 * Page-loading callbacks that a WebViewWrapper implementation drives. It includes hooks for URL
 * interception, resource handling and a loading view, plus a ClientListener that passes loading,
 * error, flag and completion events on to other code.
 */
package com.netease.sdk.web.webinterface;

import com.netease.sdk.c.UrlHandler;
import com.netease.sdk.view.LoadingView2;

/**
 * WebView client callbacks
 */

public interface WebClient {
    void onReceivedError(int failCode, String description);

    void setResourceHandler(UrlHandler urlHandler);

    void setClientListener(ClientListener clientListener);

    //是否需要拦截js scheme协议
    boolean shouldOverrideUrl(WebViewWrapper view, String url);

    LoadingView2 createProgressView(WebViewWrapper view, String url);

    void onPageStarted(WebViewWrapper view, String url);

    void onPageFinished(WebViewWrapper view, String url);

    void onPageError(WebViewWrapper webView, String finalUrl);

    /**
     * Outward counterpart of the page callbacks: loading, loaded and failed report the final URL,
     * and error reports the fail code and description.
     */
    interface ClientListener {

        void onPageLoading(WebViewWrapper webView, String finalUrl);

        void onError(int failCode, String description);

        void onFlagChanged(int flag, boolean on);

        void onPageLoaded(WebViewWrapper webView, String finalUrl);

        void onPageFailed(WebViewWrapper webView, String finalUrl);
    }

}
