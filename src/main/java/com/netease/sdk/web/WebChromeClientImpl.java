/*
 * Forwards page progress and title events from a wrapped web view to one optional callback, and
 * below API 23 also turns error numbers found in the page title into error reports.
 */
package com.netease.sdk.web;

import android.os.Build;

import com.netease.sdk.web.webinterface.ChromeClient;
import com.netease.sdk.web.webinterface.WebViewWrapper;

public class WebChromeClientImpl implements ChromeClient {
    public static String TAG = "WebChromeClientImp";
    /**
     * Null until setCallback is called; until then every event is dropped.
     */
    private WebChromeClientCallback callback;

    @Override
    public void onProgressChanged(WebViewWrapper view, int newProgress) {
        if (callback != null) {
            callback.onProgress(newProgress);
        }
    }

    public void setCallback(WebChromeClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTitleReceived(WebViewWrapper view, String title) {
        if (callback != null)
            callback.onTitle(title);
        //API 23以下，通过网页标题判断是否出错
        if (Build.VERSION.SDK_INT < 23) {
            // The title still goes to onTitle first; then it is checked for 404, 500, 503, 502 in
            // that order and the first hit wins, so a title with both "404" and "500" reports 404
            // and "Bad Gateway 502" reports 502. A title with none leaves errCode at 0 and no
            // error is sent.
            String err = title;
            int errCode = 0;
            if (err.contains("404")) {
                errCode = 404;
            } else if (err.contains("500")) {
                errCode = 500;
            } else if (err.contains("503")) {
                errCode = 503;
            } else if (err.contains("502")) {
                errCode = 502;
            }
            if (callback != null && errCode > 0) {
                callback.onError(errCode, err);
            }
        }
    }

    public interface WebChromeClientCallback {
        void onProgress(int progress);

        void onError(int errCode, String err);

        void onTitle(String title);
    }
}
