package com.netease.sdk.web.scheme;

/**
 * Provides the target class
 */
public interface ClassProvider<T> {
    Class<T> getType();
}
