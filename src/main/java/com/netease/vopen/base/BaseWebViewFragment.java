package com.netease.vopen.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.netease.vopen.R;
import com.netease.vopen.config.NetConstants;
import com.netease.vopen.jsbridge.IJSBridge;
import com.netease.vopen.jsbridge.JSCallBack;
import com.netease.vopen.jsbridge.VopenJSBridge;
import com.netease.vopen.utils.DeviceUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class BaseWebViewFragment extends BaseFragment {

    private static final String TAG = "BaseWebViewFragment";

    /**
     * Key looked up first in the arguments bundle and then in the activity intent extras by
     * getParamUrl.
     */
    public static final String PARAM_URL = "PARAM_URL";

    /**
     * Set in initViews and nulled in onDestroy, so the public methods null-check it; init does
     * not, which requires the layout to contain R.id.web_view.
     */
    protected WebView mWebView;

    private ProgressBar mProgressBar;

    /**
     * Non-null only after init has run; setProgressBar uses it as the sign that the WebView is
     * configured.
     */
    private WebChromeClient mChromeClient;

    private WebViewClientCallBack webViewClientCallBack;

    private String failingUrl;

    private String url;

    /**
     * Dispatcher for intercepted page calls; initViews installs the default bridge here and
     * setJSBridge can replace it.
     */
    private IJSBridge mJSBridge;

    /**
     * Receives each page title reported to the chrome client set up in init.
     */
    public interface OnReceivedTitleCallback {
        void onReceivedTitle(String title);
    }

    /**
     * Protected, so subclasses can reach the default bridge even after setJSBridge swaps
     * mJSBridge.
     */
    protected VopenJSBridge mVopenJSBridge;

    private OnReceivedTitleCallback mReceivedTitleCallback;

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCookie();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // mRootView must be set before initViews, which looks up the WebView inside it.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        initDefaultViews(mRootView);
        initViews();
        initData();
        ThemeSettingsHelper.getInstance().registerThemeCallback(this);
        return mRootView;
    }

    @Override
    protected void initViews() {
        mWebView = (WebView) mRootView.findViewById(R.id.web_view);
        mVopenJSBridge = new VopenJSBridge(getActivity());
        // Both overloads route bridge results into this fragment's jsCallback, which wraps them
        // into a call on the page's OpenCourseJSBridge object.
        mVopenJSBridge.setJSCallBack(new JSCallBack() {

            @Override
            public void jsCallback(String method, String result) {
                BaseWebViewFragment.this.jsCallback(method, result);
            }

            @Override
            public void jsCallback(String method, Object paramObj) {
                BaseWebViewFragment.this.jsCallback(method, paramObj);
            }
        });

        // close the page when the web side asks for it
        mVopenJSBridge.setOnInvokeCallback(new VopenJSBridge.OnInvokeCallback() {

            @Override
            public void onCloseWebPage() {
                // Finishes the whole host activity rather than only removing this fragment.
                getActivity().finish();
            }
        });

        // Makes this bridge the dispatcher that processJsBridge uses for intercepted calls.
        setJSBridge(mVopenJSBridge);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs mWebView from initViews and must run before loadUrl, so the settings and
        // clients apply to the first load.
        init();
        loadUrl();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.base_webview_layout;
    }

    /**
     * Re-reads the URL on every call, and an empty or missing URL loads nothing. The cookie
     * constant is sent as an extra Cookie header with the request.
     */
    public void loadUrl() {
        if (mWebView != null) {
            url = getParamUrl();
            if (!TextUtils.isEmpty(url)) {

                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Cookie", NetConstants.HTTP_COOKIE);
                mWebView.loadUrl(url, extraHeaders);
            }
        }
    }

    /**
     * Starts a fresh load of the parameter URL rather than reloading the current page, so any
     * in-page navigation is lost.
     */
    public void reload() {
        if (mWebView != null) {
            loadUrl();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause and onResume exist only from API 11, hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mWebView != null) {
                mWebView.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        // Resumes the WebView before super.onResume, mirroring onPause, which pauses it after
        // super.onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mWebView != null) {
                mWebView.onResume();
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Destroying and nulling the WebView turns every later public call into a no-op;
        // clearCookie then runs as the counterpart of setCookie in onCreate.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        clearCookie();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Loading a blank page when the view is torn down stops the current page, while the
            // WebView object itself is destroyed only in onDestroy.
            mWebView.loadUrl("about:blank");
        }
        super.onDestroyView();
    }

    /**
     * Returns false once the WebView is gone, so back presses fall through to the host.
     */
    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    /**
     * setting webview class
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);// JS support
        webSettings.setDatabaseEnabled(false);
        webSettings.setSaveFormData(false);

        // setting zoom
        webSettings.setBuiltInZoomControls(true);// can zoom
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Pinch zoom stays on while the on-screen zoom buttons are hidden; this setter needs
            // API 11.
            webSettings.setDisplayZoomControls(false);
        }

        webSettings.setAllowFileAccess(true);// access file
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);// DOM storage support
        webSettings.setAppCacheEnabled(true);// app cache support
        webSettings.setGeolocationEnabled(true);// set position open;
        // Geolocation data is kept in the activity's cache directory.
        webSettings.setGeolocationDatabasePath(getActivity().getCacheDir().toString());// set position storage path;

        // Keeps the default WebView agent and appends the app's device agent after a space.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + DeviceUtil.getUserAgent(getActivity()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is forwarded only when a listener was set through
                // setOnReceivedTitleCallback.
                if (mReceivedTitleCallback != null) {
                    mReceivedTitleCallback.onReceivedTitle(title);
                }
            }
        };

        mWebView.setWebChromeClient(mChromeClient);

        // Clears the cache, including disk files, each time init runs, so pages start from fresh
        // content.
        mWebView.clearCache(true);
        mWebView.setWebViewClient(new WebViewClient() {

            // Read once when this client is created. An unreadable asset yields an empty string,
            // which loadJavascript skips.
            private String vopenJsBridge = readAssets(getActivity(), "openCourseJsBridge.mini.js");

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                if (webViewClientCallBack != null) {
                    webViewClientCallBack.onStart(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                try {
                    // Injected after every page finish so each newly loaded page gets the bridge
                    // script; failures are only logged.
                    loadJavascript(vopenJsBridge);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }

                if (webViewClientCallBack != null) {
                    webViewClientCallBack.onFinish(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("jsdev: ", "url: " + url);
                try {
                    if (!TextUtils.isEmpty(url)) {
                        // Only bridge URLs are handled here. Everything else falls through to the
                        // callback and returns false, so the WebView loads it normally.
                        if (url.startsWith("opencourse://jsbridge/call/")) {
//                            opencourse://jsbridge/call/{module}/{jsbridge_id}/{base64(jsFunctionArgs)}
//                            {module}：调用模块名
//                            {jsbridge_id}：本次调用的id，用于js环境，区分调用是哪次调用的回调
//                            jsFunctionArgs：调用方法所需要的参数，用base64编码
                            String arr[] = url.replace("opencourse://jsbridge/call/", "").split("/", 3);
                            String module = arr[0];
                            String jsbridge_id = arr[1];
                            byte[] bytes = Base64.decode(arr[2], android.util.Base64.DEFAULT);
                            String args = new String(bytes, "utf-8");
                            processJsBridge(module, args, jsbridge_id);
                            // Returning true stops the WebView from trying to load the bridge URL
                            // itself.
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // A bridge URL with fewer than three parts, or with bad base64, throws above.
                    // The exception is logged, and that URL then goes to the callback and to the
                    // WebView like any other.
                    e.printStackTrace();
                }

                if (webViewClientCallBack != null) {
                    webViewClientCallBack.onOverrideLoadding(view, url);
                }

                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Recorded so callers can read the failed URL later through getFailingUrl.
                setFailingUrl(failingUrl);
                if (webViewClientCallBack != null) {
                    webViewClientCallBack.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                try {
                    handler.cancel();// 证书错误时不加载页面内容
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are handed to whatever app handles ACTION_VIEW for the URL. If no app
                // does, the exception is only logged and nothing is downloaded.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-empty argument value wins. Otherwise the intent extra is used, and null is returned
     * when the fragment has no activity.
     */
    public String getParamUrl() {
        Bundle data = getArguments();
        if (data != null) {
            String paramUrl = data.getString(PARAM_URL);
            if (!TextUtils.isEmpty(paramUrl)) {
                return paramUrl;
            }
        }

        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        return activity.getIntent().getStringExtra(PARAM_URL);
    }

    public String getCurrentUrl() {
        if (mWebView != null) {
            return mWebView.getUrl();
        } else {
            return null;
        }
    }

    /**
     * Runs the script by loading it as a javascript: URL in the current page; empty scripts and a
     * destroyed WebView are ignored.
     */
    public void loadJavascript(String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }

        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + script);
        }
    }

    public String getFailingUrl() {
        return failingUrl;
    }

    public void setFailingUrl(String failingUrl) {
        this.failingUrl = failingUrl;
    }

    public void setWebViewClientCallBack(WebViewClientCallBack webViewClientCallBack) {
        this.webViewClientCallBack = webViewClientCallBack;
    }

    /**
     * Empty hook called from onCreate; clearCookie is the matching hook called from onDestroy.
     */
    public void setCookie() {

    }

    public void clearCookie() {

    }

    /**
     * Receives page events from the WebViewClient built in init: page start, page finish, each
     * non-bridge URL about to load, and load errors.
     */
    public interface WebViewClientCallBack {

        void onStart(WebView view, String url);

        void onFinish(WebView view, String url);

        void onOverrideLoadding(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    }

    /**
     * Takes effect only after init has created the chrome client, that is after onViewCreated;
     * earlier calls are dropped. The bar is shown on page start and hidden on page finish.
     */
    public void setProgressBar(ProgressBar pb) {
        if (mChromeClient != null) {
            this.mProgressBar = pb;
        }
    }

    public void setScrollBarEnabled(boolean horizontalScrollBar, boolean verticalScrollBar) {
        if (mWebView != null) {
            mWebView.setHorizontalScrollBarEnabled(horizontalScrollBar);// 水平
            mWebView.setVerticalScrollBarEnabled(verticalScrollBar);// 垂直
        }
    }

    private void processJsBridge(String module, String jsFunctionArgs, String jsbridge_id) {
        if (mJSBridge != null) {
            // The bridge is told the current page URL before dispatch. Nothing happens if no
            // bridge is set.
            mJSBridge.setCurrentUrl(getCurrentUrl());
            mJSBridge.processJsBridge(module, jsFunctionArgs, jsbridge_id);
        }
    }

    /**
     * js invoke native return value
     */
    public void jsCallback(String jsbridge_id, String result) {
        // Both the id and the result are escaped and placed in single quotes. The if guard skips
        // the call when the page has not defined the bridge object.
        final String call = "if(window.OpenCourseJSBridge){OpenCourseJSBridge._invokeWebFunction(" + "'" + escapeJsString(jsbridge_id)
                + "', " + "'" + escapeJsString(result) + "')}";
        loadJavascript(call);
    }

    public void jsCallback(String jsbridge_id, Object paramObj) {
        // The object's toString text is inserted as it is, unquoted, so it must be a JavaScript
        // expression such as JSON text.
        final String call = "if(window.OpenCourseJSBridge){OpenCourseJSBridge._invokeWebFunction('" + escapeJsString(jsbridge_id)
                + "', " + paramObj.toString() + ")}";
        loadJavascript(call);
    }

    private static String escapeJsString(String s) {
        String value = String.valueOf(s);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void setJSBridge(IJSBridge jsBridge) {
        mJSBridge = jsBridge;
    }

    private String readAssets(Context context, String path) {
        BufferedReader reader = null;
        try {
            StringBuilder builder = new StringBuilder();
            // Each line is re-terminated with '\n', so any non-empty result ends in a newline. The
            // reader is closed in finally whether or not reading failed.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    //ignore
                }
            }
        }
    }

    public void setOnReceivedTitleCallback(OnReceivedTitleCallback callback) {
        mReceivedTitleCallback = callback;
    }

}
