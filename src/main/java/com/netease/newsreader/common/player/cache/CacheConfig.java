/*
 * Mutable holder for the parameters a caching download uses: an OkHttp client, a URL, preload and
 * maximum byte counts, a priority, a retry count, a timeout in seconds and an ExoPlayer Cache.
 * Each member is a plain field accessor with no validation, so unset values stay at Java's zero or
 * null and callers must set every value they rely on before passing the object on.
 */
package com.netease.newsreader.common.player.cache;

import com.google.android.exoplayer2.upstream.cache.Cache;

import okhttp3.OkHttpClient;

/**
 * 封装{@link Cache}内部使用的参数
 */

public class CacheConfig {

    private OkHttpClient client;

    private String url;

    private long preloadBytes;

    private Cache cache;

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public String getUrl() {
        return url;
    }

    private long maxBytes;

    public long getPreloadBytes() {
        return preloadBytes;
    }

    public void setPreloadBytes(long preloadBytes) {
        this.preloadBytes = preloadBytes;
    }

    public long getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    private int priority;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    private int retryCount;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    private int timeoutSeconds;

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
