/*
 * A cache store that keeps nothing: lookups always return null, and store and release calls do
 * nothing.
 */
package com.netease.videocache.cache;

import com.netease.videocache.CacheEntry;

public class EmptyCacheStore implements CommentUnlike {

    @Override
    public CacheEntry getCache(String url) {
        return null;
    }

    @Override
    public void putCache(String url, CacheEntry cache) {
    }

    @Override
    public void release() {
    }
}
