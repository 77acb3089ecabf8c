// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.offline.SegmentDownloader: loads a manifest, then caches its segments one by one.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.IOException;
import java.util.List;

public abstract class SegmentDownloader<M, K> implements Downloader {
    public static class Segment implements Comparable<Segment> {
        public final long startTimeUs;
        public final DataSpec dataSpec;

        public Segment(long startTimeUs, DataSpec dataSpec) {
            this.startTimeUs = startTimeUs;
            this.dataSpec = dataSpec;
        }

        @Override
        public int compareTo(Segment other) {
            return Long.compare(startTimeUs, other.startTimeUs);
        }
    }

    private static final int BUFFER_SIZE_BYTES = 128 * 1024;

    private final Uri manifestUri;
    private final PriorityTaskManager priorityTaskManager;
    private final Cache cache;
    private final CacheDataSource dataSource;
    private final CacheDataSource offlineDataSource;
    private M manifest;
    private K[] keys;
    private volatile int totalSegments = C.LENGTH_UNSET;
    private volatile int downloadedSegments = C.LENGTH_UNSET;
    private volatile long downloadedBytes = C.LENGTH_UNSET;

    public SegmentDownloader(Uri manifestUri, DownloaderConstructorHelper constructorHelper) {
        this.manifestUri = manifestUri;
        this.cache = constructorHelper.getCache();
        this.dataSource = constructorHelper.buildCacheDataSource(false);
        this.offlineDataSource = constructorHelper.buildCacheDataSource(true);
        this.priorityTaskManager = constructorHelper.getPriorityTaskManager();
    }

    public final void selectRepresentations(K[] keys) {
        this.keys = keys;
    }

    public abstract K[] getAllRepresentationKeys() throws IOException;

    protected abstract M getManifest(DataSource dataSource, Uri uri) throws IOException;

    protected abstract List<Segment> getSegments(DataSource dataSource, M manifest, K[] keys,
                                                 boolean allowIncompleteList) throws InterruptedException, IOException;

    public final M getManifest() throws IOException {
        if (manifest == null) {
            manifest = getManifest(dataSource, manifestUri);
        }
        return manifest;
    }

    @Override
    public final void init() throws InterruptedException, IOException {
        try {
            getManifest();
            List<Segment> segments = getSegments(offlineDataSource, manifest, selectedKeys(), true);
            countCached(segments);
        } catch (IOException e) {
            // Nothing cached yet: the counts stay unset.
        }
    }

    @Override
    public final synchronized void download(ProgressListener listener) throws InterruptedException, IOException {
        priorityTaskManager.add(C.PRIORITY_DOWNLOAD);
        try {
            getManifest();
            List<Segment> segments = getSegments(dataSource, manifest, selectedKeys(), false);
            countCached(segments);
            notifyListener(listener);
            byte[] buffer = new byte[BUFFER_SIZE_BYTES];
            CacheUtil.CachingCounters counters = new CacheUtil.CachingCounters();
            for (Segment segment : segments) {
                CacheUtil.cache(segment.dataSpec, cache, dataSource, buffer, priorityTaskManager,
                        C.PRIORITY_DOWNLOAD, counters, true);
                downloadedBytes += counters.newlyCachedBytes;
                downloadedSegments++;
                notifyListener(listener);
            }
        } finally {
            priorityTaskManager.remove(C.PRIORITY_DOWNLOAD);
        }
    }

    @Override
    public final void remove() throws InterruptedException {
        try {
            getManifest();
            for (Segment segment : getSegments(offlineDataSource, manifest, selectedKeys(), true)) {
                CacheUtil.remove(cache, CacheUtil.getKey(segment.dataSpec));
            }
        } catch (IOException e) {
            // The manifest is not at hand: nothing more to remove.
        } finally {
            CacheUtil.remove(cache, manifestUri.toString());
        }
    }

    @Override
    public final long getDownloadedBytes() {
        return downloadedBytes;
    }

    @Override
    public final float getDownloadPercentage() {
        int total = totalSegments;
        int done = downloadedSegments;
        if (total == C.LENGTH_UNSET || done == C.LENGTH_UNSET) {
            return Float.NaN;
        }
        return total == 0 ? 100f : (done * 100f) / total;
    }

    private K[] selectedKeys() throws IOException {
        return keys != null ? keys : getAllRepresentationKeys();
    }

    private void countCached(List<Segment> segments) {
        CacheUtil.CachingCounters counters = new CacheUtil.CachingCounters();
        int done = 0;
        long bytes = 0;
        for (Segment segment : segments) {
            CacheUtil.getCached(segment.dataSpec, cache, counters);
            bytes += counters.alreadyCachedBytes;
            if (counters.alreadyCachedBytes == counters.contentLength) {
                done++;
            }
        }
        totalSegments = segments.size();
        downloadedSegments = done;
        downloadedBytes = bytes;
    }

    private void notifyListener(ProgressListener listener) {
        if (listener != null) {
            listener.onDownloadProgress(this, getDownloadPercentage(), downloadedBytes);
        }
    }
}
