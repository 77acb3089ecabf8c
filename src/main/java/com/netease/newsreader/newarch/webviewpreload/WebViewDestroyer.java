/*
 * Tears down a web view: removes its JavaScript bridge listener, stops loading, clears its
 * content, history and child views, then destroys it. A null view is ignored.
 */
package com.netease.newsreader.newarch.webviewpreload;

import android.webkit.WebView;

public class WebViewDestroyer {
    public static void destroyWebView(WebView webView) {
        if(webView != null) {
            BridgeJsListener.unregisterListener(webView);
            webView.stopLoading();
            webView.clearView();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            // Any exception from destroy is printed and swallowed, so callers carry on.
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
