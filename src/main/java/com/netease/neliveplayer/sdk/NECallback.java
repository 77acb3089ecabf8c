package com.netease.neliveplayer.sdk;

/**
 * Result of an asynchronous player request, e.g. a definition switch.
 */
public interface NECallback<T> {

    void onSuccess(T result);

    void onFailed(int code, String message);

    void onException(Exception e);
}
