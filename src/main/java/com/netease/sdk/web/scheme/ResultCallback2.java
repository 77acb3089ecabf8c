package com.netease.sdk.web.scheme;

/**
 * Returns a callback after the scheme action is processed
 */
public interface ResultCallback2 {
    <T> void onSuccess(T data);

    void onError(String data);

    void onCancel(String data);
}
