/*
 * Operations the host gives to the browser URL handler: activity, extras and intent access, web
 * view and URL loading, result reporting, nested URL and command handling, and finishing.
 */
package com.netease.nr.base.web.bridge.browser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.base.view.webview.WebViewEx;

public interface BrowserCallback {
    FragmentActivity getActivity();

    void startIntent(Intent intent);

    void setResult(String key, boolean value, String message);

    boolean handleUrl(String url);

    boolean handleCommand(String command, String paramString);

    WebViewEx getWebView();

    void loadUrl(String url);

    void finish();

    Bundle getExtras();
}
