/*
 * Shows the web page whose URL is passed to newInstance, under a loading view and a night-mode
 * overlay. Finishing a load hides the spinner, a load error shows the network error, and retry
 * reloads the page. Back presses go to the page's JavaScript eventBack until a load error happens,
 * after which the activity is finished instead.
 */
package com.netease.vopen.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.netease.vopen.R;
import com.netease.vopen.base.BaseWebViewFragment;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.LoadingView;

public class DataCollectFragment extends BaseWebViewFragment {

    private static final String TAG = "DataCollectFragment";

    public static DataCollectFragment newInstance(String url) {

        Bundle bundle = new Bundle();
        // The URL travels in the fragment arguments under "PARAM_URL".
        bundle.putString("PARAM_URL", url);

        DataCollectFragment fragment = new DataCollectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pay_data_collect_frag_desc;
    }

    protected LoadingView mLoadingView;

    private View mNightModelView;

    @Override
    protected void initViews() {
        super.initViews();

        mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
        mNightModelView = mRootView.findViewById(R.id.collect_night_model_view);
        // Starts in the loading state; only the WebView callbacks below leave it.
        mLoadingView.loading();
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadUrl();
            }
        });

        setWebViewClientCallBack(new WebViewClientCallBack() {
            @Override
            public void onStart(WebView webView, String url) {
            }

            @Override
            public void onFinish(WebView webView, String url) {
                // The spinner is hidden only while still loading.
                if (mLoadingView.isLoading()) {
                    mLoadingView.hide();
                }
            }

            @Override
            public void onOverrideLoadding(WebView webView, String url) {
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                if (mLoadingView.isLoading()) {
                    mLoadingView.netErr();
                }

                // 加载出错时，返回不再交给js处理
                canJsEventBack=false;
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper util, View target) {
        super.onApplyTheme(util, target);
        // Night theme shows the overlay view above the page; day theme removes it.
        if (util.isNightTheme()) {
            mNightModelView.setVisibility(View.VISIBLE);
        } else {
            mNightModelView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载网页出现错误时为false
     */
    boolean canJsEventBack=true;

    //返回事件，根据js接口执行
    public void eventBack() {
        // Calls the page's eventBack only while a WebView exists and no load error has occurred;
        // otherwise the host activity is finished.
        if (mWebView != null&&canJsEventBack) {
            mWebView.loadUrl("javascript:eventBack()");
        } else {
            getActivity().finish();
        }
    }

    private void onReloadUrl() {
        mLoadingView.loading();
        // Clears the error flag so back presses reach the page's JavaScript again after the
        // reload.
        canJsEventBack = true;
        loadUrl();
    }
}
