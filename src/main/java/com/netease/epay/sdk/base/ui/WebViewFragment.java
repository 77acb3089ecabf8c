/*
 * Creates a WebView in code as the fragment's view, switches JavaScript on or off from an
 * argument, and loads the url argument if one was given.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page of the SDK inside its page.
 */
public class WebViewFragment extends Fragment {

    public static WebViewFragment newInstance(boolean javaScriptEnabled, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putBoolean("javaScriptEnabled", javaScriptEnabled);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(getArguments().getBoolean("javaScriptEnabled"));
        // Setting a WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments().getString("url");
        // A null url leaves a blank view.
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
