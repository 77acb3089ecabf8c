// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.upstream.cache.CacheUtil: counts cached bytes and caches a DataSpec through a CacheDataSource.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;

import java.io.EOFException;
import java.io.IOException;

public final class CacheUtil {
    public static class CachingCounters {
        public volatile long alreadyCachedBytes;
        public volatile long newlyCachedBytes;
        public volatile long contentLength = C.LENGTH_UNSET;

        public long totalCachedBytes() {
            return alreadyCachedBytes + newlyCachedBytes;
        }
    }

    private CacheUtil() {
    }

    public static String getKey(DataSpec dataSpec) {
        return dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
    }

    public static void getCached(DataSpec dataSpec, Cache cache, CachingCounters counters) {
        String key = getKey(dataSpec);
        long start = dataSpec.absoluteStreamPosition;
        long left = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : cache.getContentLength(key);
        counters.contentLength = left;
        counters.alreadyCachedBytes = 0;
        counters.newlyCachedBytes = 0;
        while (left != 0) {
            long blockLength = cache.getCachedLength(key, start, left != C.LENGTH_UNSET ? left : Long.MAX_VALUE);
            if (blockLength > 0) {
                counters.alreadyCachedBytes += blockLength;
            } else {
                blockLength = -blockLength;
                if (blockLength == Long.MAX_VALUE) {
                    return;
                }
            }
            start += blockLength;
            left -= left == C.LENGTH_UNSET ? 0 : blockLength;
        }
    }

    /**
     * Unlike ExoPlayer, which reads only the uncached gaps block by block and waits on the task
     * manager before each one, this stub waits once, reads the whole DataSpec in one pass, and
     * counts every byte read beyond those already cached as newly cached.
     */
    public static void cache(DataSpec dataSpec, Cache cache, CacheDataSource dataSource, byte[] buffer,
                             PriorityTaskManager priorityTaskManager, int priority, CachingCounters counters,
                             boolean enableEOFException) throws IOException, InterruptedException {
        CachingCounters c = counters != null ? counters : new CachingCounters();
        getCached(dataSpec, cache, c);
        if (priorityTaskManager != null) {
            priorityTaskManager.proceed(priority);
        }
        long read = 0;
        try {
            long opened = dataSource.open(dataSpec);
            if (c.contentLength == C.LENGTH_UNSET && opened != C.LENGTH_UNSET) {
                c.contentLength = dataSpec.absoluteStreamPosition + opened;
            }
            int n;
            while ((n = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                read += n;
            }
        } finally {
            Util.closeQuietly(dataSource);
        }
        c.newlyCachedBytes = Math.max(0, read - c.alreadyCachedBytes);
        if (enableEOFException && dataSpec.length != C.LENGTH_UNSET && read < dataSpec.length) {
            throw new EOFException();
        }
        if (c.contentLength == C.LENGTH_UNSET) {
            c.contentLength = dataSpec.absoluteStreamPosition + read;
        }
    }

    public static void remove(Cache cache, String key) {
        cache.removeKey(key);
    }
}
