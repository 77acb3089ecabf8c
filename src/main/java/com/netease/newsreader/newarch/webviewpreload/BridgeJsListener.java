/*
 * Routes strings posted by page JavaScript to a native listener registered for the web view that
 * posted them. A static map holds one listener per web view. Registration and lookup both lock
 * that map because postInvocation runs on the WebView's JavaScript bridge thread, not the main
 * thread. A message that arrives before registration, or after the view is unregistered, is
 * dropped.
 */
package com.netease.newsreader.newarch.webviewpreload;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netease.nr.biz.news.detailpage.NeteaseWebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeJsListener {

    public interface InvocationListener {
        /**
         * 用一个字符串来表示 Js 到原生的调用
         */
        public void onInvocation(String message);
    }

    /**
     * Registering again for the same view replaces its listener. An entry stays until
     * unregisterListener removes it, which WebViewDestroyer does.
     */
    private static final Map<WebView,InvocationListener> listeners = new HashMap<>();

    public static void registerListener(WebView webView, InvocationListener invocationListener) {
        synchronized (listeners) {
            // A null view or listener is ignored without error.
            if(webView != null && invocationListener != null) {
                listeners.put(webView, invocationListener);
            }
        }
    }

    public static void unregisterListener(WebView webView) {
        synchronized (listeners) {
            if(webView != null ) {
                listeners.remove(webView);
            }
        }
    }

    public static class JS {
        private NeteaseWebView webView;

        public JS(NeteaseWebView neteaseWebView) {
            this.webView = neteaseWebView;
        }

        @JavascriptInterface
        public void postInvocation(String js) {
            // Null and empty strings are dropped before any lookup.
            if(TextUtils.isEmpty(js)) {
                return; 
            }
            InvocationListener listener = null;
            synchronized (listeners) {
                if(webView != null) {
                    listener = listeners.get(webView);
                }
            }
            // The listener runs after the lock is released, so a slow callback does not block
            // other threads from registering.
            if(listener != null) {
                listener.onInvocation(js);
            }
        }
    }
}
