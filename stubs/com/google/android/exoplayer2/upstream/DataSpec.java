// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.upstream.DataSpec: which bytes of which uri to load.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

public final class DataSpec {
    public static final int FLAG_ALLOW_GZIP = 1;
    public static final int FLAG_ALLOW_CACHING_UNKNOWN_LENGTH = 2;

    public final Uri uri;
    public final byte[] postBody;
    public final long absoluteStreamPosition;
    public final long position;
    public final long length;
    public final String key;
    public final int flags;

    public DataSpec(Uri uri) {
        this(uri, 0, C.LENGTH_UNSET, null, 0);
    }

    public DataSpec(Uri uri, long absoluteStreamPosition, long length, String key) {
        this(uri, absoluteStreamPosition, length, key, 0);
    }

    public DataSpec(Uri uri, long absoluteStreamPosition, long length, String key, int flags) {
        this(uri, null, absoluteStreamPosition, absoluteStreamPosition, length, key, flags);
    }

    public DataSpec(Uri uri, byte[] postBody, long absoluteStreamPosition, long position, long length,
                    String key, int flags) {
        // No argument checks here; ExoPlayer rejects negative positions and a length that is
        // neither positive nor C.LENGTH_UNSET.
        this.uri = uri;
        this.postBody = postBody;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    /** The same request, starting {@code offset} bytes later. */
    public DataSpec subrange(long offset) {
        long newLength = length == C.LENGTH_UNSET ? C.LENGTH_UNSET : length - offset;
        return new DataSpec(uri, postBody, absoluteStreamPosition + offset, position + offset, newLength, key, flags);
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + absoluteStreamPosition + ", " + position + ", " + length + ", " + key + ", " + flags + "]";
    }
}
