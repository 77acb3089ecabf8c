/*
 * Reports whether a doc is cached by reading the file-cache entry keyed by its id and counting any
 * non-empty content as a hit.
 */
package com.netease.nr.biz.news.detailpage;

import android.text.TextUtils;

import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.nr.base.activity.BaseApplication;

/**
 * 正文页缓存：正文按 docid 存在页面缓存里（见 newarch DetailPageUtils.cachePage）
 */
public class NewsPageCacheUtils {

    public static boolean isDocCached(String docId) {
        // Null or empty ids return false without reading the cache.
        if (TextUtils.isEmpty(docId)) {
            return false;
        }
        // Reads the whole entry only to test it; an empty entry counts as not cached.
        return !TextUtils.isEmpty(FileCacheUtils.read(BaseApplication.getInstance(), docId));
    }
}
