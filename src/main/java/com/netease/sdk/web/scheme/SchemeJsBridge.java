/*
 * Exposes methods to page JavaScript and forwards posted calls to an InvocationListener set from
 * Java. Until a listener is set, posts are dropped and the supported-API query returns an empty
 * string.
 */
package com.netease.sdk.web.scheme;

import android.webkit.JavascriptInterface;

import com.netease.sdk.utils.Logger;

/**
 * Scheme bridge between Java and Js
 */
public abstract class SchemeJsBridge {
    private InvocationListener invocation;

    /**
     * Being final, this cannot be overridden by subclasses.
     */
    public final void setInvocationInner(InvocationListener invocation) {
        this.invocation = invocation;
    }

    @JavascriptInterface
    public void postInvocation(String data, String namespaceMethod) {
        Logger.info("scheme.JS", "postInvocation");
        if (invocation != null) {
            invocation.dispatch(namespaceMethod, data);
        }
    }

    @JavascriptInterface
    public void postInvocation(String data) {
        Logger.info("scheme.JS", "postInvocation");
        if (invocation != null) {
            // The one-argument form forwards an empty namespace/method string.
            invocation.dispatch("", data);
        }
    }

    @JavascriptInterface
    public String getSupportedWebViewAPI() {
        if (invocation != null) {
            return invocation.getSupportedWebViewAPI();
        }
        return "";
    }

    @JavascriptInterface
    public void __newsapp_init(String data, String callback, String origin, String n, String method, String token, String id) {
        Logger.error("scheme.JS", "__newsapp_init");
    }

    /**
     * The first argument receives the page's namespace/method string and the second the raw data.
     */
    public interface InvocationListener {
        void dispatch(String scheme, String message);

        String getSupportedWebViewAPI();
    }
}
