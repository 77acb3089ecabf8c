/*
 * Forwards saving and reading of Java-serialized objects to FileCacheUtils, so entries are shared
 * with it.
 */
package com.netease.newsreader.framework.cache;

import android.content.Context;

/**
 * 序列化对象缓存，与 FileCacheUtils 的对象缓存同一存储。
 */
public class ObjectCacheUtils {

    public static boolean saveObject(Context context, String key, Object value) {
        return FileCacheUtils.saveObject(context, key, value);
    }

    public static Object readObject(Context context, String key) {
        return FileCacheUtils.readObject(context, key);
    }
}
