package com.netease.sdk.bridge;

import com.netease.sdk.web.scheme.JsCallback;

/**
 * Handles a message from the page (a scheme URL or a named bridge call); returns whether it took
 * the message. Implementations override handle or handleBridge, which stand for each other.
 */
public interface BridgeHandler {

    default boolean handle(String name, String data, String extra, JsCallback callback) {
        return handleBridge(name, data, extra, callback);
    }

    default boolean handleBridge(String name, String data, String extra, JsCallback callback) {
        return handle(name, data, extra, callback);
    }
}
