/*
 * Shows a paid course's description as a web page inside the course detail pager. newInstance
 * stores the course id in the arguments, initData turns it into a day or night URL, and
 * getParamUrl hands that URL to the base web view fragment. A LoadingView covers the page until
 * loading finishes or fails. The hosting activity reports course-data errors and padding changes
 * through onGetDataErr and showPadding.
 */
package com.netease.vopen.pay.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.netease.vopen.R;
import com.netease.vopen.base.BaseWebViewFragment;
import com.netease.vopen.config.NetConstants;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.LoadingView;

/**
 *          描述Fragment
 */
public class CourseDtlDescFragment extends BaseWebViewFragment {

    protected LoadingView mLoadingView;
    private int mId;
    private String mUrl;
    private static final String KEY_ID = "id";
    private static final String TAG = "CourseDtlDescFragment";

    public static CourseDtlDescFragment newInstance(int courseId) {
        Bundle args = new Bundle();
        args.putInt(KEY_ID, courseId);
        CourseDtlDescFragment fragment = new CourseDtlDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pay_course_dtl_frag_desc;
    }

    @Override
    public String getParamUrl() {
        return mUrl;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
        mLoadingView.loading();
        mLoadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadUrl();
            }
        });

        // The loading view is changed only while it is still loading, so a page that has finished
        // is not covered by a later error.
        setWebViewClientCallBack(new WebViewClientCallBack() {
            @Override
            public void onStart(WebView webView, String url) {

            }

            @Override
            public void onFinish(WebView webView, String url) {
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
            public void onOverrideLoadding(WebView webView, String url) {

            }
        });


        onApplyTheme(ThemeSettingsHelper.getInstance(), mRootView);
    }

    @Override
    protected void onApplyTheme(ThemeSettingsHelper helper, View contentView) {
        super.onApplyTheme(helper, contentView);
        if (mLoadingView != null) {
            mLoadingView.onApplyTheme(helper);
        }
        if (mWebView != null) {
            // The web view is made transparent so the themed window background shows through.
            mWebView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        mId = args.getInt(KEY_ID, -1);
        // The night or day URL is chosen once, from the theme at the moment initData runs. The
        // course id goes into the format string, and it is -1 when no argument was set.
        if (ThemeSettingsHelper.getInstance().isNightTheme()) {
            mUrl = String.format(NetConstants.URL_PAY_COURES_DESC_NIGHT, mId);
        } else {
            mUrl = String.format(NetConstants.URL_PAY_COURES_DESC, mId);
        }

    }

    public void showPadding(boolean show) {
        // Looks the web view up in mRootView, so this must be called after the view exists. A
        // missing web view is skipped.
        WebView webView = (WebView) mRootView.findViewById(R.id.web_view);
        if (webView == null) {
            return;
        }
        if (show) {
            int size = getActivity().getResources().getDimensionPixelOffset(R.dimen.pay_course_dtl_bottom_padding);
            webView.setPadding(0, 0, 0, size);
        } else {
            webView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Reloads the page and then calls the retry listener, which in the activity fetches the course
     * data again as well.
     */
    public void onReloadUrl() {
        mLoadingView.loading();
        loadUrl();
        if (mRetryListener != null) {
            mRetryListener.onRetry();
        }
    }

    public void onGetDataErr(int code, String msg) {
        if (mLoadingView != null) {
            // Codes 404 and 410 show the no-data state with the server message, or pay_course_del
            // when the message is empty. Every other code shows the network error state.
            if (code == 404 || 410 == code) {
                if (TextUtils.isEmpty(msg)) {
                    mLoadingView.noData(R.string.pay_course_del, R.drawable.loading_error_network);
                } else {
                    mLoadingView.noData(msg, R.drawable.loading_error_network);
                }
            } else {
                mLoadingView.netErr();
            }
        }
    }

    private CourseDtlActivity.OnRetryListener mRetryListener;

    public void setOnRetryListener(CourseDtlActivity.OnRetryListener retryListener) {
        mRetryListener = retryListener;
    }
}
