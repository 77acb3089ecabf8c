/*
 * Process-wide store of per-media playback entries (position, duration and two flags), held in an
 * LRU cache of ten. Keys come from buildKey: a video's vid, an ad's id, or the stream URL of a
 * non-repeatable retry source. Media that yields no key is silently not stored and not found.
 * putEntry also runs primeEntry, which sets the flagged bit for video sources whose type matches a
 * fixed list. getEntry honours cacheEnabled, while getEntryByKey bypasses it.
 */
package com.netease.newsreader.common.player.playback;

import android.util.LruCache;

import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.RetrySource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;

public class MediaInfoCache {

    public static class CacheEntry {
        private long position;
        private long duration;
        private boolean flagged;
        private boolean primed;

        public void setPosition(long position) {
            this.position = position;
        }

        public long getPosition() {
            return position;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isFlagged() {
            return flagged;
        }

        public void setFlagged(boolean flagged) {
            this.flagged = flagged;
        }

        public boolean isPrimed() {
            return primed;
        }

        public void setPrimed(boolean primed) {
            this.primed = primed;
        }
    }

    /**
     * Holds at most ten entries; adding an eleventh evicts the least recently used one.
     */
    private LruCache<String, CacheEntry> entryCache;
    /**
     * Only set, to true, in the constructor, and only getEntry reads it.
     */
    private boolean cacheEnabled;

    private MediaInfoCache() {
        cacheEnabled = true;
        entryCache = new LruCache<>(10);
    }

    public static MediaInfoCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Created the first time getInstance loads the holder class.
         */
        private static MediaInfoCache INSTANCE = new MediaInfoCache();
    }

    public void putEntry(MediaSource2 mediaSource2, CacheEntry entry) {
        String key = buildKey(mediaSource2);
        if (!CollectionUtils.notEmpty(key)) {
            return;
        }

        // The caller's entry object is changed here and then stored as-is, so later changes the
        // caller makes to it also show up through the cache.
        primeEntry(mediaSource2, entry);
        entryCache.put(key, entry);
    }

    public CacheEntry getEntry(MediaSource2 mediaSource2) {
        if (!cacheEnabled) {
            return null;
        }

        String key = buildKey(mediaSource2);
        return getEntryByKey(key);
    }

    public CacheEntry getEntryByKey(String key) {
        if (!CollectionUtils.notEmpty(key)) {
            return null;
        }

        return entryCache.get(key);
    }

    public void removeEntry(BaseSource mediaSource2) {
        String key = buildKey(mediaSource2);
        removeKey(key);
    }

    public void removeKey(String key) {
        if (!CollectionUtils.notEmpty(key)) {
            return;
        }
        entryCache.remove(key);
    }

    public void clearAll() {
        entryCache.evictAll();
    }

    private String buildKey(MediaSource2 mediaSource2) {
        if (mediaSource2 == null) {
            return null;
        }

        // Checks run in the order video, ad, retry, so a source that matches more than one type
        // gets the key of the first match.
        VideoSource videoSource = mediaSource2.asType(VideoSource.class);
        if (videoSource != null) {
            return videoSource.getVid();
        }

        AdSource adSource = mediaSource2.asType(AdSource.class);
        if (adSource != null) {
            return adSource.getAdId();
        }

        RetrySource source = mediaSource2.asType(RetrySource.class);
        // Repeatable retry sources yield no key, so their entries are never cached.
        if (source != null && !source.isRepeatable()) {
            return source.getStreamUrl();
        }

        return null;
    }

    private void primeEntry(MediaSource2 mediaSource2, CacheEntry cacheEntry) {
        if (mediaSource2 == null) {
            return;
        }
        VideoSource videoSource = mediaSource2.asType(VideoSource.class);
        if (videoSource == null) {
            return;
        }

        final int[] SECURES = new int[]{6, 10, 13, 11, 14, 12, 2};

        // A match only ever sets the flag. An entry that is already flagged stays flagged even
        // when the type no longer matches.
        boolean security = VideoSourceHelper.matchesType(videoSource, SECURES);
        if (security) {
            cacheEntry.setFlagged(true);
        }
    }
}
