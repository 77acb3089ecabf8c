package com.netease.sdk.bridge;

import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.Set;

/**
 * Handles a bridge call whose JSON parameters are parsed into the type it names, answering
 * through the ResultCallback2. Implementations name the type with getParamType or getType.
 */
public interface AssetCallback<T> {

    void handle(T params, ResultCallback2 callback);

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
