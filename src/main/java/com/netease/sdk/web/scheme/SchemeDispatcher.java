/*
 * Routes a scheme URL to the single handler registered for its scheme. The URL is split into a
 * scheme, a namespace and a message, and the handler receives these with a callback that runs
 * script on the web view. A URL with no handler for its scheme, or with no scheme, is reported as
 * not processed.
 */
package com.netease.sdk.web.scheme;

import android.text.TextUtils;

import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.webinterface.WebViewWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Register all scheme BridgeHandler
 */
public class SchemeDispatcher {
    // Handle different types of scheme
    private Map<String, BridgeHandler> handlers = new HashMap<>();

    public void register(String key, BridgeHandler handler) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        handlers.put(key, handler);
    }

    public void clear() {
        handlers.clear();
    }

    public BridgeHandler get(String key) {
        return handlers != null ? handlers.get(key) : null;
    }


    /**
     *
     * @param webView
     * @param url The dispatched scheme url
     * @return processed.
     */
    public boolean dispatch(final WebViewWrapper webView, String url) {
        String nameSpace = "";
        String reqMsg = "";
        // A result of 0 or -1 means there is no scheme before "://", so both a missing separator
        // and an empty scheme are rejected.
        int index = url.indexOf("://");
        if (index <= 0) {
            //If there is no scheme protocol '://' in the URL, it will not be processed.
            return false;
        }
        // The key includes "://", so handlers must be registered with that suffix to be found.
        String scheme = url.substring(0, index) + "://";
        String body = url.replace(scheme, "");
        String[] segments = body.split("/");
        if (segments.length > 0) {
            nameSpace = segments[0];
            if (segments.length > 1) {
                reqMsg = segments[1];
            }
        }
        BridgeHandler handler = get(scheme);
        if (handler == null) {
            return false;
        }
        return handler.handle(url, nameSpace, reqMsg, new JsCallback() {
            @Override
            public void evaluate(String content) {
                if(webView != null) {
                    webView.evaluateScript(content);
                }
            }
        });
    }


}
