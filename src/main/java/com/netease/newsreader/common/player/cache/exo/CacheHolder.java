/*
 * Lazily creates one process-wide holder whose fields build, on the first getInstance, a
 * size-bounded SimpleCache and a PriorityTaskManager. The JVM runs the nested holder's class
 * initialization once and thread-safely.
 */
package com.netease.newsreader.common.player.cache.exo;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.netease.cm.core.CoreContext;
import com.netease.videocache.CacheDirUtils;

import java.io.File;

/**
 * 缓存Holder，{@link Cache} {@link PriorityTaskManager}
 */

public class CacheHolder {

    public static CacheHolder getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final CacheHolder instance = new CacheHolder();
    }

    private CacheHolder() {
    }

    /**
     * Null when the cache directory is missing and cannot be created.
     */
    public final Cache cache = createCache();

    public final PriorityTaskManager priorityTaskManager = createPriorityTaskManager();

    private Cache createCache() {
        File cacheDirectory = CacheDirUtils.getCacheDir(CoreContext.getContext());
        boolean exists = cacheDirectory.exists();
        // mkdir creates only the last path element, so a missing parent also leaves the cache
        // null.
        if (!exists && !cacheDirectory.mkdir()) {
            cacheDirectory = null;
        }
        // Evicts the least recently used content above 100 * 1024 * 1024 = 104,857,600 bytes.
        return cacheDirectory != null ? new SimpleCache(cacheDirectory, new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024)) : null;
    }

    private PriorityTaskManager createPriorityTaskManager() {
        return new PriorityTaskManager();
    }
}
