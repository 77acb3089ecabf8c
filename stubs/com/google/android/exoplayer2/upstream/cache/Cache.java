// Stand-in for ExoPlayer 2.7 interface com.google.android.exoplayer2.upstream.cache.Cache: cached bytes of media, by key.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {
    /** Content length of the key's media, or C.LENGTH_UNSET when not known. */
    long getContentLength(String key);

    void setContentLength(String key, long length);

    /**
     * From position, the length (at most {@code length}) that is cached; when position itself is not
     * cached, the negated length of the gap.
     */
    long getCachedLength(String key, long position, long length);

    /** Whether the whole range [position, position + length) of the key is cached. */
    boolean isCached(String key, long position, long length);

    long getCacheSpace();

    /** The file that holds the key's bytes cached from position 0 on. */
    File getCacheFile(String key);

    /** Takes the write lock of a key; false when another writer holds it. */
    boolean startWrite(String key);

    void endWrite(String key);

    void removeKey(String key);
}
