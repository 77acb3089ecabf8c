/*
 * Adapts a BaseWebFragmentH5 to WebSchemeCallback so scheme handling can reach the fragment's
 * activity, web view, arguments and actions. Every method forwards to the fragment in a single
 * call.
 */
package com.netease.nr.base.nescheme.webimpl;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.nr.base.scheme.web.WebSchemeCallback;
import com.netease.sdk.view.WebViewContainer;

public class WebFragmentBridge implements WebSchemeCallback {
    private BaseWebFragmentH5 fragment;

    public WebFragmentBridge(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public WebViewContainer getWebView() {
        return fragment.getWebView();
    }

    @Override
    public void showLeaveDialog(String src, boolean clear, String extra) {
        fragment.showLeaveDialog(src, clear, extra);
    }

    @Override
    public Bundle getArguments() {
        return fragment.getArguments();
    }

    @Override
    public void handlePayResult(String title) {
        // The given title string is loaded as the page URL.
        fragment.loadPageUrl(title);
    }

    @Override
    public void closeAd() {
        // An ad is closed through the fragment's finishActivity, not through any ad-specific call.
        fragment.finishActivity();
    }

    @Override
    public void launchApp(String startup, String tracking) {
        fragment.openExternalApp(startup, tracking);
    }
}
