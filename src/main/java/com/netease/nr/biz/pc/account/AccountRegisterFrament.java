/*
 * Hosts the account registration page in a WebView and closes the screen once the page reports a
 * new user name. onViewCreated binds the views, sets up the WebView with no caching and no saved
 * form data, installs the client through reportPage and only then loads the register URL. The
 * client hides the loading layout when a page finishes. When a finished URL carries a username
 * parameter, the client stores it through AccountHelper and finishes the activity.
 */
package com.netease.nr.biz.pc.account;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.constants.NewsConstants;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.view.ToastHelper;
import com.netease.util.net.NetUtils;

/**
 *
 * 用户注册(Webview)
 */
public class AccountRegisterFrament extends BaseFragment {

    private LinearLayout loadingLayout;
    private WebView webView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because every later step uses webView.
        initViews(view);
        setTitle(R.string.p6);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // Caching is off and the cache is wiped, so the register page is fetched fresh each time
        // and the WebView keeps no typed form data or passwords.
        webView.clearCache(true);
        String host = NetUtils.getAuthHost(getActivity());
        if (host != null) {
            webView.setHttpAuthUsernamePassword(host, "80", "", "");
        }
        // The client must be installed before loadUrl; otherwise the first onPageFinished goes to
        // the default client and the loading layout stays visible.
        reportPage();

        webView.loadUrl(NewsConstants.REGISTER_URL);
    }

    private void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.y1);
        loadingLayout = (LinearLayout) view.findViewById(R.id.y0);
        // Stays visible until the client's onPageFinished hides it.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void reportPage() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any exception here, such as getActivity() returning null after the fragment is
                // detached, is swallowed so this callback never throws.
                try {
                    loadingLayout.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                    // The register page redirects with the new user name once registration is done
                    if (url != null && url.contains("username=")) {
                        String username = NetUtils.getUrlParam(url, "username");
                        // An empty username leaves the page open; a finished URL ending in
                        // "username=abc" stores abc and finishes the activity.
                        if (!"".equals(username)) {
                            AccountHelper.setUserName(username);
                            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            getActivity().finish();
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                ToastHelper.showToast(getActivity(), R.string.a2t);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps every navigation
                // inside this WebView, so redirects still reach onPageFinished here.
                view.loadUrl(url);
                return true;
            }
        });
    }

}
