/*
 * Walks a DataSpec's byte range in an ExoPlayer Cache span by span, either only counting what is
 * already cached or filling each hole by reading through a CacheDataSource. Before each hole is
 * read, readAndCache waits on the PriorityTaskManager and issues a synchronous HEAD request for
 * the URI to decide whether to bound the read. It then reopens the source at the hole's position
 * and copies bytes through the caller's buffer, restarting the attempt when preempted or when the
 * request fails. Counters report content length, bytes already cached and bytes newly cached.
 */
package com.netease.newsreader.common.player.cache.exo;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.CollectionUtils;

import java.io.EOFException;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Cache工具类，参考{@link CacheUtil}
 */

public class CacheUtils {

    public static String uriToKey(Uri uri) {
        return uri.toString();
    }

    /**
     * An explicit key wins over the URI string; both walks below use this key for every cache
     * lookup.
     */
    public static String getKey(DataSpec dataSpec) {
        return dataSpec.key != null ? dataSpec.key : uriToKey(dataSpec.uri);
    }

    public static void calculateCacheStatus(DataSpec dataSpec, Cache cache,
            CacheUtil.CachingCounters counters) {
        String key = getKey(dataSpec);
        long position = dataSpec.absoluteStreamPosition;
        long bytesLeft;
        // With no explicit length, the cached content length is used, which may itself be
        // C.LENGTH_UNSET.
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesLeft = dataSpec.length;
        } else {
            bytesLeft = cache.getContentLength(key);
        }
        counters.contentLength = bytesLeft;
        counters.alreadyCachedBytes = 0;
        counters.newlyCachedBytes = 0;
        // getCachedLength returns a positive run of cached bytes, or a negative hole length,
        // starting at position. Example: length 1000 with bytes 0–299 cached gives 300 (counted,
        // bytesLeft 700), then -700 (skipped, bytesLeft 0), ending with alreadyCachedBytes 300.
        while (bytesLeft != 0) {
            long blockLength = cache.getCachedLength(key, position,
                    bytesLeft != C.LENGTH_UNSET ? bytesLeft : Long.MAX_VALUE);
            if (blockLength > 0) {
                counters.alreadyCachedBytes += blockLength;
            } else {
                blockLength = -blockLength;
                // With an unknown length, a hole of Long.MAX_VALUE means nothing more is cached,
                // so the walk stops instead of pushing position past the long range.
                if (blockLength == Long.MAX_VALUE) {
                    break;
                }
            }
            position += blockLength;
            // An unknown length never counts down; the loop then ends only through the break
            // above.
            bytesLeft -= bytesLeft == C.LENGTH_UNSET ? 0 : blockLength;
        }
    }

    public static void cacheData(DataSpec dataSpec, Cache cache,
            CacheDataSource dataSource, byte[] buffer, PriorityTaskManager priorityTaskManager,
            int priority, @Nullable CacheUtil.CachingCounters counters, boolean enableEOFException)
            throws IOException, InterruptedException {
        Assertions.checkNotNull(dataSource);
        Assertions.checkNotNull(buffer);

        CacheUtil.CachingCounters mutableCounters;
        if (counters != null) {
            mutableCounters = counters;
            // Supplied counters are reset and filled with the current cache state before any
            // download.
            calculateCacheStatus(dataSpec, cache, counters);
        } else {
            mutableCounters = new CacheUtil.CachingCounters();
        }
        String key = getKey(dataSpec);
        long position = dataSpec.absoluteStreamPosition;
        long bytesLeft;
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesLeft = dataSpec.length;
        } else {
            bytesLeft = cache.getContentLength(key);
        }
        while (bytesLeft != 0) {
            long blockLength = cache.getCachedLength(key, position,
                    bytesLeft != C.LENGTH_UNSET ? bytesLeft : Long.MAX_VALUE);
            if (blockLength > 0) {
                // Skip already cached data
            } else {
                // There is a hole in the cache which is at least "-blockLength" long.
                blockLength = -blockLength;
                // A short read means the source ended inside the hole. With a known length this is
                // an error only when enableEOFException is set; otherwise caching just stops.
                if (readAndCache(dataSpec, position, blockLength, dataSource, buffer,
                        priorityTaskManager, priority, mutableCounters) < blockLength) {
                    // Reached to the end of the data.
                    if (enableEOFException && bytesLeft != C.LENGTH_UNSET) {
                        throw new EOFException();
                    }
                    break;
                }
            }
            position += blockLength;
            bytesLeft -= bytesLeft == C.LENGTH_UNSET ? 0 : blockLength;
        }
    }

    /**
     * Returns the bytes copied for one hole; fewer than length means end of input. Each attempt
     * counts from zero, and the data source is closed after every attempt, whether it succeeded,
     * was retried or threw.
     */
    private static long readAndCache(DataSpec dataSpec, long position,
            long length, DataSource dataSource, byte[] buffer,
            PriorityTaskManager priorityTaskManager, int priority,
            CacheUtil.CachingCounters counters)
            throws IOException, InterruptedException {

        long totalBytesRead = 0;

        outer:
        while (true) {
            if (priorityTaskManager != null) {
                // Wait for any other thread with higher priority to finish its job.
                priorityTaskManager.proceed(priority);
            }

            try {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }

                // 同步请求数据地址，根据服务端返回的Content-Length决定请求长度
                Request request = new Request.Builder().head()
                        .url(dataSpec.uri.toString())
                        .build();
                Response response = CoreContext.getNetwork().newCall(request).execute();
                long contentLengthFromServer = CollectionUtils.toLong(response.headers().get("Content-Length"));
                response.close();
                // Drops the length bound when the server reports no more bytes than requested, and
                // otherwise keeps it. Example: requested 500 with server 2000 keeps 500; server
                // 400 reads unbounded.
                long maxLength = contentLengthFromServer <= dataSpec.length ? C.LENGTH_UNSET : dataSpec.length;
                // 重试时沿用上一次创建的DataSpec
                dataSpec = new DataSpec(
                        dataSpec.uri,
                        dataSpec.postBody,
                        position,
                        dataSpec.position + position - dataSpec.absoluteStreamPosition,
                        maxLength,
                        dataSpec.key,
                        dataSpec.flags | 2);
                // Opens at the hole: the absolute start becomes position and the relative position
                // shifts by the same offset. When the returned length is known, it fixes the
                // counters' total content length if that was still unset.
                long resolvedLength = dataSource.open(dataSpec);

                if (counters.contentLength == C.LENGTH_UNSET &&
                        resolvedLength != C.LENGTH_UNSET) {
                    counters.contentLength = dataSpec.absoluteStreamPosition +
                            resolvedLength;
                }
                totalBytesRead = 0;
                // With C.LENGTH_UNSET the loop runs until end of input; otherwise each read asks
                // only for the bytes still missing, so 3000 bytes left with a larger buffer asks
                // for 3000.
                while (totalBytesRead != length) {
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                    // 只读取剩余需要的字节数
                    int newLength = buffer.length;
                    if (length != C.LENGTH_UNSET) {
                        newLength = (int) Math.min(buffer.length, length - totalBytesRead);
                    }
                    int bytesRead = dataSource.read(buffer, 0, newLength);
                    if (bytesRead == C.RESULT_END_OF_INPUT) {
                        if (counters.contentLength == C.LENGTH_UNSET) {
                            // Reached the end of the input while length was being resolved.
                            counters.contentLength = dataSpec.absoluteStreamPosition +
                                    totalBytesRead;
                        }
                        // Leaves both loops and returns the partial count.
                        break outer;
                    }

                    totalBytesRead += bytesRead;
                    counters.newlyCachedBytes += bytesRead;
                }
                break;
            } catch (PriorityTaskManager.PriorityTooLowException exception) {
                // 优先级不足，重试
            } catch (Failure failure) {
                // 请求失败，重试
                failure.printStackTrace();
            } finally {
                Util.closeQuietly(dataSource);
            }
        }

        return totalBytesRead;
    }
}
