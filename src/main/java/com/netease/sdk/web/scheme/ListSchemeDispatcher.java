/*
 * Keeps an ordered list of bridge handlers and offers a URL to each of them in insertion order
 * until one accepts it. Every handler in one dispatch gets the same callback, which runs script on
 * the given web view and does nothing when that view is null.
 */
package com.netease.sdk.web.scheme;

import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.webinterface.WebViewWrapper;

import java.util.ArrayList;

/**
 * Register normal scheme BridgeHandler
 */
public class ListSchemeDispatcher {
    private ArrayList<BridgeHandler> handlers = new ArrayList<>();

    public void add(BridgeHandler key) {
        if (key == null) {
            return;
        }
        handlers.add(key);
    }

    public void clear() {
        handlers.clear();
    }

    public boolean dispatch(final WebViewWrapper webView, String url) {
        JsCallback callback = new JsCallback() {
            @Override
            public void evaluate(String content) {
                if(webView != null) {
                    webView.evaluateScript(content);
                }
            }
        };
        for (BridgeHandler handler : handlers) {
            // No URL parsing happens here, so the namespace and message arguments are always empty
            // strings.
            if (handler != null && handler.handle(url, "", "", callback)) {
                return true;
            }
        }
        return false;
    }
}
