/*
 * Web-view fragment that shows a loading view until the page finishes or fails, and lets the user
 * retry after a failure. initViews wires the loading view and the web client callbacks that drive
 * it. onReloadUrl puts the view back into its loading state before reloading, so those callbacks
 * act again. In night theme the view collect_night_model_view is made visible, and it is hidden
 * otherwise.
 */
package com.netease.vopen.jsbridge.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.netease.vopen.R;
import com.netease.vopen.base.BaseWebViewFragment;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.LoadingView;

public class BrowserFragment extends BaseWebViewFragment {

    protected LoadingView mLoadingView;

    private View mNightModelView;

    public static BrowserFragment newInstance(String url) {

        Bundle arguments = new Bundle();
        // The URL is stored under PARAM_URL, the same key BrowserActivity.start uses for its
        // intent extra.
        arguments.putString("PARAM_URL", url);
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initData() {

    }


    @Override
    public int getLayoutResId() {
        return R.layout.browser_frag;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);

        mNightModelView = mRootView.findViewById(R.id.collect_night_model_view);

        mLoadingView.loading();
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadUrl();
            }
        });

        setWebViewClientCallBack(new WebViewClientCallBack() {

            @Override
            public void onStart(WebView view, String url) {

            }

            @Override
            public void onFinish(WebView view, String url) {
                // The finish and error handlers each act only while the loading view reports
                // loading; at any other time the event is ignored.
                if (mLoadingView.isLoading()) {
                    mLoadingView.hide();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mLoadingView.isLoading()) {
                    mLoadingView.netErr();
                }
            }

            @Override
            public void onOverrideLoadding(WebView view, String url) {

            }
        });
    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper helper, View container) {
        super.onApplyTheme(helper, container);
        if (helper.isNightTheme()) {
            mNightModelView.setVisibility(View.VISIBLE);
        } else {
            mNightModelView.setVisibility(View.GONE);
        }

    }

    private void onReloadUrl() {
        // Putting the view back into loading first lets the finish and error handlers respond to
        // the new load.
        mLoadingView.loading();
        loadUrl();
    }


}
