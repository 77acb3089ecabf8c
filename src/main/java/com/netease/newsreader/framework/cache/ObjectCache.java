/*
 * Saves a Java-serialized object by forwarding to FileCacheUtils.saveObject.
 */
package com.netease.newsreader.framework.cache;

import android.content.Context;

/**
 * 序列化对象缓存，与 FileCacheUtils 的对象缓存同一存储。
 */
public class ObjectCache {

    public static boolean save(Context context, String key, Object value) {
        return FileCacheUtils.saveObject(context, key, value);
    }
}
