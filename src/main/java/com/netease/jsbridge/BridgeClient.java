package com.netease.jsbridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Page events of a JsBridgeWebView that are not bridge traffic. Subclasses override those they
 * need; the load and error events come under two names each.
 */
public class BridgeClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return onShouldOverrideUrl(view, url);
    }

    public boolean onShouldOverrideUrl(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
        onPageLoadFinished(view, url);
    }

    public void onPageLoadFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onPageLoadError(view, errorCode, description, failingUrl);
    }

    public void onPageLoadError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }
}
