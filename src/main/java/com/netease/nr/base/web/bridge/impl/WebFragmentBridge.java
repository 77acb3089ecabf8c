/*
 * Puts a web fragment behind the BrowserCallback interface, with each method handing off to one
 * fragment call. Some names differ on each side: setResult shows the leave-app dialog, loadUrl
 * loads after a delay, handleCommand opens a third-party app, and getExtras returns the fragment's
 * arguments.
 */
package com.netease.nr.base.web.bridge.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.base.fragment.web.BaseWebFragment2;
import com.netease.newsreader.common.base.view.webview.WebViewEx;
import com.netease.nr.base.web.bridge.browser.BrowserCallback;

public class WebFragmentBridge implements BrowserCallback {
    private BaseWebFragment2 fragment;

    public WebFragmentBridge(BaseWebFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public WebViewEx getWebView() {
        return fragment.getWebView();
    }

    @Override
    public void startIntent(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public boolean handleUrl(String url) {
        // The boolean comes straight from loadUrlInView, so whether a URL counts as handled is
        // decided by the fragment.
        return fragment.loadUrlInView(url);
    }

    @Override
    public boolean handleCommand(String url, String value) {
        return fragment.openThirdPartyApp(url, value);
    }

    @Override
    public void finish() {
        fragment.finishActivity();
    }

    @Override
    public void setResult(String title, boolean isLoading, String result) {
        // The three values go unchanged to the leave-app dialog rather than to an activity result.
        fragment.showLeaveAppDialog(title, isLoading, result);
    }

    @Override
    public Bundle getExtras() {
        return fragment.getArguments();
    }

    @Override
    public void loadUrl(String url) {
        fragment.loadUrlDelayed(url);
    }
}
