package com.netease.newsreader.support.router;

import android.content.Context;
import android.os.Bundle;

/**
 * In RouterImpl, init must run before open, or open throws.
 */
public interface Router {

    void init(RouterConfig config);

    void open(Context context, String path, Bundle args);

    <I, T extends I> T getService(Class<I> interfaceClazz, String serializedTypeName);

}
