/*
 * A search-result WebView that installs its own WebViewClient once at construction and turns later
 * setWebViewClient calls into a choice of delegate. Each overridden callback goes to the delegate
 * if one is set, otherwise to the default WebViewClient behaviour, so callers can swap the
 * delegate without removing the wrapper. The wrapper also tracks loading. onPageFinished sets a
 * flag that loadUrl clears, and it records the first finish time beside the creation time so
 * callers can compare the two. A WebViewChromeClient bound to this view is installed at the same
 * time.
 */
package com.netease.nr.biz.plugin.searchnews.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.newsreader.common.base.view.webview.WebViewChromeClient;
import com.netease.nr.biz.news.detailpage.NeteaseWebView;

/**
 * Description:	搜索结果页webview
 */

public class SearchResultWebView extends NeteaseWebView {
    /**
     * Set only through the overridden setWebViewClient; null means every forwarded callback uses
     * the WebViewClient defaults. It is read on each callback, so a new delegate takes effect from
     * the next callback.
     */
    private WebViewClient delegateClient;
    /**
     * False at start, true after any onPageFinished, and false again after each loadUrl.
     */
    private boolean pageFinished2 = false;
    /**
     * Millis from System.currentTimeMillis taken in initClients, during construction.
     */
    private long timeCreate;
    /**
     * Millis of the first onPageFinished, 0 until then and left unchanged by later pages, so
     * getTimePageFinished() - getTimeCreate() gives the time to the first finish, e.g. 1500 - 1000
     * = 500 ms.
     */
    private long timePageFinished;

    public SearchResultWebView(Context context) {
        super(context);
        // Every constructor calls initClients after super, so the wrapper client exists whichever
        // constructor the inflater uses.
        initClients();
    }

    public SearchResultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClients();
    }

    public SearchResultWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClients();
    }

    /**
     * 页面是否加载完成
     */
    public boolean isCurrentLoadFinished() {
        // Only loadUrl clears the flag, so a load started another way keeps the true value left by
        // the previous page until it finishes.
        return pageFinished2;
    }

    private void initClients() {
        timeCreate = System.currentTimeMillis();

        // Only the callbacks overridden below reach the delegate; any other WebViewClient callback
        // runs the default behaviour even when a delegate is set.
        WebViewClient client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both shouldOverrideUrlLoading overloads forward, because the WebView calls one
                // or the other depending on platform level; the default returns false, letting the
                // WebView load the URL itself.
                return delegateClient != null ? delegateClient.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return delegateClient != null ? delegateClient.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (delegateClient != null) {
                    delegateClient.onPageStarted(view, url, favicon);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (delegateClient != null) {
                    delegateClient.onPageFinished(view, url);
                } else {
                    super.onPageFinished(view, url);
                }
                // Set after the delegate runs, so inside the delegate's own onPageFinished
                // isCurrentLoadFinished still returns the earlier value, false for a load started
                // through loadUrl.
                pageFinished2 = true;
                // Only the first finish is timed; redirects and later loads leave the value as it
                // is.
                if (timePageFinished == 0)
                    timePageFinished = System.currentTimeMillis();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (delegateClient != null) {
                    delegateClient.onLoadResource(view, url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageCommitVisible(WebView webView, String s) {
                if (delegateClient != null) {
                    delegateClient.onPageCommitVisible(webView, s);
                } else {
                    super.onPageCommitVisible(webView, s);
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The default returns null, so the WebView fetches the resource itself unless a
                // delegate returns its own response.
                return delegateClient != null ? delegateClient.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return delegateClient != null ? delegateClient.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
                if (delegateClient != null) {
                    delegateClient.onTooManyRedirects(view, cancelMsg, continueMsg);
                } else {
                    super.onTooManyRedirects(view, cancelMsg, continueMsg);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (delegateClient != null) {
                    delegateClient.onReceivedError(view, errorCode, description, failingUrl);
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (delegateClient != null) {
                    delegateClient.onReceivedError(view, request, error);
                } else {
                    super.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (delegateClient != null) {
                    delegateClient.onReceivedHttpError(view, request, errorResponse);
                } else {
                    super.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                if (delegateClient != null) {
                    delegateClient.onFormResubmission(view, dontResend, resend);
                } else {
                    super.onFormResubmission(view, dontResend, resend);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (delegateClient != null) {
                    delegateClient.doUpdateVisitedHistory(view, url, isReload);
                } else {
                    super.doUpdateVisitedHistory(view, url, isReload);
                }
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (delegateClient != null) {
                    // Without a delegate the default WebViewClient behaviour cancels the load on
                    // an SSL error.
                    delegateClient.onReceivedSslError(view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                if (delegateClient != null) {
                    delegateClient.onReceivedClientCertRequest(view, request);
                } else {
                    super.onReceivedClientCertRequest(view, request);
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (delegateClient != null) {
                    delegateClient.onReceivedHttpAuthRequest(view, handler, host, realm);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return delegateClient != null ? delegateClient.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                if (delegateClient != null) {
                    delegateClient.onUnhandledKeyEvent(view, event);
                } else {
                    super.onUnhandledKeyEvent(view, event);
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                if (delegateClient != null) {
                    delegateClient.onScaleChanged(view, oldScale, newScale);
                } else {
                    super.onScaleChanged(view, oldScale, newScale);
                }
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
                if (delegateClient != null) {
                    delegateClient.onReceivedLoginRequest(view, realm, account, args);
                } else {
                    super.onReceivedLoginRequest(view, realm, account, args);
                }
            }
        };
        // super.setWebViewClient is needed because this class's own setWebViewClient only stores a
        // delegate; calling the override here would leave no wrapper installed on the WebView.
        super.setWebViewClient(client);
        // The chrome client is set directly and is not part of the delegate scheme.
        setWebChromeClient(new WebViewChromeClient(this));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Does not replace the installed wrapper; passing null sends all forwarded callbacks back
        // to the defaults.
        delegateClient = client;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // The flag is cleared after the load starts, so isCurrentLoadFinished reports false until this
        // load finishes.
        pageFinished2 = false;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public long getTimePageFinished() {
        // 0 until a page has finished.
        return timePageFinished;
    }
}
