/*
 * Adapts web view page events to a ClientListener and URL interception to a UrlHandler, both set
 * later and both optional. Loading events go to the listener as they arrive, finished pages also
 * report back and forward state, and progress views come from the offline resource manager's
 * shared view factory.
 */
package com.netease.sdk.web;

import com.netease.sdk.c.UrlHandler;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.utils.Logger;
import com.netease.sdk.view.LoadingView2;
import com.netease.sdk.web.webinterface.WebClient;
import com.netease.sdk.web.webinterface.WebClient.ClientListener;
import com.netease.sdk.web.webinterface.WebViewWrapper;

public class WebClientImpl implements WebClient {
    private static final String TAG = "WebClientImp";
    private UrlHandler interceptor;
    private ClientListener listener;

    @Override
    public boolean shouldOverrideUrl(WebViewWrapper view, String url) {
        if (interceptor != null) {
            try {
                // Returns the handler's answer; if it throws, the exception is logged and the
                // method falls through to false, the same result as having no handler.
                return interceptor.handleUrl(view, url);
            } catch (Exception e) {
                Logger.debug(TAG, "url decode error: " + url);
            }
        }
        return false;
    }

    @Override
    public LoadingView2 createProgressView(WebViewWrapper view, String url) {
        // Depends on neither the handler nor the listener; the view factory is looked up again on
        // each call.
        return OffLineResManager.getInstance().getViewFactory().createView(view, url);
    }

    @Override
    public void setResourceHandler(UrlHandler resourceHandler) {
        this.interceptor = resourceHandler;
    }

    @Override
    public void onPageStarted(WebViewWrapper view, String url) {
        Logger.info(TAG, "onPageStarted: " + url);
        if (listener != null) {
            listener.onPageLoading(view, url);
        }
    }

    @Override
    public void onPageFinished(WebViewWrapper view, String url) {
        Logger.info(TAG, "onPageFinished: " + url);
        if (listener != null) {
            // Flag 0 carries canGoBack and flag 1 canGoForward; both are sent before onPageLoaded
            // so the listener already knows the navigation state when it hears of the load.
            listener.onFlagChanged(0, view.canGoBack());
            listener.onFlagChanged(1, view.canGoForward());
            listener.onPageLoaded(view, url);
        }
    }

    @Override
    public void onPageError(WebViewWrapper view, String url) {
        if (listener != null) {
            listener.onPageFailed(view, url);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description) {
        Logger.debug(TAG, "onReceivedError" + description);
        if (listener != null) {
            // The description is passed on with an "error: " prefix, so "timeout" reaches the
            // listener as "error: timeout".
            listener.onError(errorCode, "error: " + description);
        }
    }

    @Override
    public void setClientListener(ClientListener listener) {
        this.listener = listener;
    }
}
