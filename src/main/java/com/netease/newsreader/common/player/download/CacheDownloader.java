/*
 * Downloads one URI's byte range into an ExoPlayer cache through the Downloader interface. The
 * constructor builds a DataSpec that starts at byte 0 and runs for the given length, and takes the
 * cache, a cache-backed data source and the priority task manager from the helper. init fills the
 * shared counters from what is already cached. download fetches the rest with either the project's
 * CacheUtils or ExoPlayer's CacheUtil, and the progress getters read the same counters.
 */
package com.netease.newsreader.common.player.download;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.netease.newsreader.common.player.cache.exo.CacheUtils;

import java.io.IOException;

public class CacheDownloader implements Downloader {

    private final DataSpec dataSpec;
    private final Cache cache;
    private final CacheDataSource cacheDataSource;
    private final PriorityTaskManager priorityTaskManager;
    private final boolean usePlayerCache;// 为 true 时使用 CacheUtils 缓存

    /**
     * Shared by init, download and both progress getters, so progress reflects whatever the last
     * caching call counted.
     */
    private final CacheUtil.CachingCounters counters;

    public CacheDownloader(String uriString, long length, DownloaderConstructorHelper constructorHelper,
                           boolean exoPlayerCache) {
        // Position 0 with the caller's length and a null key, so remove() gets its cache key from
        // this spec alone.
        this.dataSpec = new DataSpec(Uri.parse(uriString), 0, length, null, 0);
        this.cache = constructorHelper.getCache();
        this.cacheDataSource = constructorHelper.buildCacheDataSource(false);
        this.priorityTaskManager = constructorHelper.getPriorityTaskManager();
        this.usePlayerCache = exoPlayerCache;
        this.counters = new CacheUtil.CachingCounters();
    }

    @Override
    public void init() {
        CacheUtil.getCached(dataSpec, cache, counters);
    }

    @Override
    public void download(@Nullable ProgressListener listener) throws InterruptedException, IOException {
        // Registers priority -1000 for the whole caching call; the finally block removes it even
        // when caching throws or is interrupted.
        priorityTaskManager.add(-1000);
        try {
            // 128 KiB copy buffer (128 × 1024 = 131072) handed to the caching routine.
            byte[] temp = new byte[131072];
            if (usePlayerCache) {
                CacheUtils.cacheData(dataSpec, cache, cacheDataSource, temp, priorityTaskManager,
                        -1000, counters, true);
            } else {
                CacheUtil.cache(dataSpec, cache, cacheDataSource, temp, priorityTaskManager,
                        -1000, counters, true);
            }
            if (listener != null) {
                // Progress is reported once, as 100 percent, and only after the caching call
                // returns without throwing.
                listener.onDownloadProgress(this, 100, counters.contentLength);
            }
        } finally {
            priorityTaskManager.remove(-1000);
        }
    }

    @Override
    public void remove() {
        CacheUtil.remove(cache, CacheUtil.getKey(dataSpec));
    }

    @Override
    public long getDownloadedBytes() {
        return counters.totalCachedBytes();
    }

    @Override
    public float getDownloadPercentage() {
        long contentLength = counters.contentLength;
        // NaN while the total length is unknown; otherwise, for example, 5,000,000 cached bytes of
        // 10,000,000 give 50.0.
        return contentLength == C.LENGTH_UNSET
                ? Float.NaN : (counters.totalCachedBytes() * 100f) / contentLength;
    }
}
