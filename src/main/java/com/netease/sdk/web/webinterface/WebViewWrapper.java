/*
 * Engine-neutral proxy for a web view, so the rest of the SDK can load pages, run script, manage
 * history and lifecycle, and attach clients, settings and scroll listeners without depending on
 * one rendering engine. The scheme dispatchers reach the page only through this interface.
 */
package com.netease.sdk.web.webinterface;

import android.content.Context;
import android.view.View;
import android.webkit.DownloadListener;

import com.netease.sdk.event.weview.NEEventTracker;
import com.netease.sdk.event.weview.NERenderBean;

/**
 * Render Engine
 * WebView Proxy
 */

public interface WebViewWrapper {

    View getWebView();

    void setDownloadListener(DownloadListener downloadListener);

    Context getContext();


    void loadUrl(String url);

    void setBackgroundColor(int bg);


    void destroyDrawingCache();

    void setScrollBarStyle(int sbStyle);

    void setOnTouchListener(View.OnTouchListener onTouchListener);

    void setFocusable(boolean foucs);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    /**
     * Settings are accessed through the engine-neutral IWebSettings rather than the engine's own
     * settings object.
     */
    IWebSettings getISettings();

    void setIWebChromeClient(ChromeClient iWebChromeClient);

    void setIWebViewClient(WebClient iWebViewClient);

    void removeAllViews();

    void goBack();

    boolean canGoBack();

    boolean canGoForward();

    void clearHistory();

    void clearView();

    void onResume();

    void onPause();

    void destroy();

    int getProgress();

    String getUrl();

    void setScrollChange(ScrollListener scrollListener);

    /**
     * Rendering input arrives as an NERenderBean from the SDK's event package.
     */
    void render(NERenderBean bean);

    void reload();

    void setEventTrackerStart(long nativeStartLoadTime);

    WebClient getIWebViewClient();

    void stopLoading();

    void setFailCode(String thread_default);

    public void setNativeLoadTime(long time);

    NEEventTracker getTracker();

    void addJavascriptInterface(Object object, String interfaceName);

    /**
     * Every dispatcher in the scheme package sends its result scripts to the page through this
     * method.
     */
    void evaluateScript(String js);

    void setUserAgent(String userAgent);

    void clearCache(boolean includeDiskFiles);

    /**
     * TransferDispatcher checks this before sending a response, so a detached view receives no
     * reply.
     */
    boolean isAttached();

    void release();


}
