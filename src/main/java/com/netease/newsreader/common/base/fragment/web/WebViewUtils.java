/*
 * Loads a URL into a WebView from any thread, directly when already on the main thread and
 * otherwise by posting the load to the view.
 */
package com.netease.newsreader.common.base.fragment.web;

import android.os.Looper;
import android.webkit.WebView;

/**
 * webview工具类
 */
public class WebViewUtils {

    /**
     * A null WebView is ignored and load exceptions are swallowed on both paths. Comparing the
     * current looper with the main one tells whether the caller is on the main thread; post runs
     * the load later on the view's UI queue.
     */
    public static void loadUrlSafely(final WebView webView, final String url) {
        if (webView == null) {
            return;
        }
        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();
        if(mainLooper == myLooper){
            try {
                webView.loadUrl(url);
            } catch (Exception e) {
            }
        }else{
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl(url);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
