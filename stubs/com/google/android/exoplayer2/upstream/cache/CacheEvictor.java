// Stand-in for ExoPlayer 2.7 interface com.google.android.exoplayer2.upstream.cache.CacheEvictor.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
    /** Called after bytes were written: removes what must go so the cache fits. */
    void onCacheWritten(SimpleCache cache);
}
