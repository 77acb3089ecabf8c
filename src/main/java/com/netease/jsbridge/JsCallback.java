package com.netease.jsbridge;

/**
 * Receives the answer of a bridge call. Implementations override onResult or onCallback, which
 * stand for each other.
 */
public abstract class JsCallback {

    public void onResult(String data) {
        onCallback(data);
    }

    public void onCallback(String data) {
        onResult(data);
    }
}
