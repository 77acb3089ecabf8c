/*
 * Reading web view that, after its own page-finished and page-error handling, forwards both events
 * to an optional WebViewCallback. Only one callback is kept and setting another replaces it. With
 * none set, the events are handled only by the superclass.
 */
package com.netease.newsreader.newarch.news.list.book;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.netease.readwap.view.ReadWebView;

public class CustomReadWebView extends ReadWebView {

    private WebViewCallback clientCallback;

    public CustomReadWebView(Context context) {
        super(context);
    }

    public CustomReadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomReadWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setReadWebViewClientCallback(WebViewCallback callback) {
        this.clientCallback = callback;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // The superclass runs first, so its handling is complete before the callback sees the
        // event.
        super.onPageFinished(view, url);
        if (clientCallback != null) {
            clientCallback.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageError(WebView view, int errorCode, String description, String failingUrl) {
        super.onPageError(view, errorCode, description, failingUrl);
        if (clientCallback != null) {
            clientCallback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Package-private listener for load results; page errors arrive as onReceivedError with the
     * error code and failing URL.
     */
    interface WebViewCallback {
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
        void onPageFinished(WebView view, String url);
    }
}
