// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor: drops the least recently used media past a byte limit.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Unlike ExoPlayer, which ranks spans by last access and frees room before writes, this runs after
 * a write and ranks whole files by modification time.
 */
public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public void onCacheWritten(SimpleCache cache) {
        File[] files = cache.getDataFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxBytes) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxBytes) {
                break;
            }
            if (cache.removeDataFile(f)) {
                total -= f.length();
            }
        }
    }
}
