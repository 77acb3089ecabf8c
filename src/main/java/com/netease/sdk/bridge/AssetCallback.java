package com.netease.sdk.bridge;

import com.netease.sdk.web.scheme.ResultCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.Set;

/**
 * Handles a bridge call whose JSON parameters are parsed into the type it names, answering
 * through the callback. Implementations override one of the two handle methods, which stand for
 * each other, and name the type with getParamType or getType.
 */
public interface AssetCallback<T> {

    default void handle(T params, ResultCallback2 callback) {
        handle(params, ResultCallback.of(callback));
    }

    default void handle(T params, ResultCallback callback) {
        handle(params, (ResultCallback2) callback);
    }

    default Class<T> getType() {
        return null;
    }

    default Class<T> getParamType() {
        return getType();
    }

    default Class<T> getParamClass() {
        return getParamType();
    }

    /**
     * A handler that answers several method names of its name space.
     */
    interface NamespacedMethod {
        Set<String> getMethodNames();
    }
}
