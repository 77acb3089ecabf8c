/*
 * Routing contract: set up once with a config, open a path with extras, and look up services by
 * interface and name.
 */
package com.netease.newsreader.support.router;

import android.content.Context;
import android.os.Bundle;

public interface Router {

    void init(RouterConfig config);

    void open(Context context, String path, Bundle args);

    <I, T extends I> T getService(Class<I> interfaceClazz, String serializedTypeName);

    // 调用方使用的同义方法，均按接口与名称查找服务

    default <I, T extends I> T findService(Class<I> interfaceClazz, String serializedTypeName) {
        return getService(interfaceClazz, serializedTypeName);
    }

    default <I, T extends I> T getRouteService(Class<I> interfaceClazz, String serializedTypeName) {
        return getService(interfaceClazz, serializedTypeName);
    }

    default <I, T extends I> T lookup(Class<I> interfaceClazz, String serializedTypeName) {
        return getService(interfaceClazz, serializedTypeName);
    }

    default <I, T extends I> T getHandler(Class<I> interfaceClazz, String serializedTypeName) {
        return getService(interfaceClazz, serializedTypeName);
    }

}
