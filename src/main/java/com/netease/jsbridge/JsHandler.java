package com.netease.jsbridge;

/**
 * Handles a call from the page's NEJSBridge; answers through the callback.
 */
public interface JsHandler {
    void handle(String data, JsCallback callback);
}
