// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.offline.DownloaderConstructorHelper: what a downloader needs to cache.
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.PriorityTaskManager;

public final class DownloaderConstructorHelper {
    private final Cache cache;
    private final DataSource.Factory upstreamDataSourceFactory;
    private final PriorityTaskManager priorityTaskManager;

    public DownloaderConstructorHelper(Cache cache, DataSource.Factory upstreamDataSourceFactory,
                                       DataSource.Factory cacheReadDataSourceFactory,
                                       DataSink.Factory cacheWriteDataSinkFactory,
                                       PriorityTaskManager priorityTaskManager) {
        // Ignores the cache read and write factories, which the library passes into each
        // CacheDataSource it builds.
        this.cache = cache;
        this.upstreamDataSourceFactory = upstreamDataSourceFactory;
        this.priorityTaskManager = priorityTaskManager != null ? priorityTaskManager : new PriorityTaskManager();
    }

    public Cache getCache() {
        return cache;
    }

    public PriorityTaskManager getPriorityTaskManager() {
        return priorityTaskManager;
    }

    /** A source over the cache; offline reads the cache only, else misses go upstream. */
    public CacheDataSource buildCacheDataSource(boolean offline) {
        DataSource upstream = offline || upstreamDataSourceFactory == null
                ? null : upstreamDataSourceFactory.createDataSource();
        return new CacheDataSource(cache, upstream, CacheDataSource.FLAG_BLOCK_ON_CACHE,
                CacheDataSource.DEFAULT_MAX_CACHE_FILE_SIZE);
    }
}
