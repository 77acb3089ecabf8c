package com.netease.videocache.cache;

import com.netease.videocache.CacheEntry;

/**
 * Store of cache entries by url.
 */
public interface CommentUnlike {

    CacheEntry getCache(String url);

    void putCache(String url, CacheEntry cache);

    void release();
}
