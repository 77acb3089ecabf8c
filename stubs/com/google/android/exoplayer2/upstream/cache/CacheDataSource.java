// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.upstream.cache.CacheDataSource: reads cached bytes from the Cache, the rest from upstream while writing them into the Cache.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class CacheDataSource implements DataSource {
    public static final int FLAG_BLOCK_ON_CACHE = 1;
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;
    public static final long DEFAULT_MAX_CACHE_FILE_SIZE = 2 * 1024 * 1024;

    private final Cache cache;
    private final DataSource upstream;
    private final int flags;
    private final long maxCacheFileSize;

    private Uri uri;
    private String key;
    private long readPosition;
    private long bytesRemaining;
    private RandomAccessFile cachedFile;
    private boolean upstreamOpen;
    private FileOutputStream writeStream;
    private boolean writeLocked;

    public CacheDataSource(Cache cache, DataSource upstream) {
        this(cache, upstream, 0, DEFAULT_MAX_CACHE_FILE_SIZE);
    }

    public CacheDataSource(Cache cache, DataSource upstream, int flags, long maxCacheFileSize) {
        this.cache = cache;
        this.upstream = upstream;
        // The flags and maxCacheFileSize are stored but not used here; ExoPlayer acts on the flags
        // and passes the size to its CacheDataSink.
        this.flags = flags;
        this.maxCacheFileSize = maxCacheFileSize;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        key = CacheUtil.getKey(dataSpec);
        readPosition = dataSpec.position;
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesRemaining = dataSpec.length;
        } else {
            long contentLength = cache.getContentLength(key);
            bytesRemaining = contentLength == C.LENGTH_UNSET ? C.LENGTH_UNSET : contentLength - readPosition;
            if (bytesRemaining < 0 && contentLength != C.LENGTH_UNSET) {
                throw new java.io.EOFException();
            }
        }
        // No source is opened yet; reading opens the cache file or upstream on first use, while
        // ExoPlayer opens one in open().
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int toRead = bytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(bytesRemaining, readLength);
        int read;
        // The key's bytes live in one file from position 0 here; ExoPlayer keeps them as separate
        // span files.
        File file = cache.getCacheFile(key);
        if (!upstreamOpen && readPosition < file.length()) {
            if (cachedFile == null) {
                cachedFile = new RandomAccessFile(file, "r");
            }
            cachedFile.seek(readPosition);
            read = cachedFile.read(buffer, offset, (int) Math.min(toRead, file.length() - readPosition));
        } else {
            if (upstream == null) {
                return C.RESULT_END_OF_INPUT;
            }
            if (!upstreamOpen) {
                openUpstream(file);
            }
            read = upstream.read(buffer, offset, toRead);
            if (read == C.RESULT_END_OF_INPUT) {
                if (bytesRemaining == C.LENGTH_UNSET && writeStream != null) {
                    cache.setContentLength(key, readPosition);
                }
                return C.RESULT_END_OF_INPUT;
            }
            if (writeStream != null) {
                writeStream.write(buffer, offset, read);
            }
        }
        if (read > 0) {
            readPosition += read;
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= read;
            }
        }
        return read;
    }

    private void openUpstream(File file) throws IOException {
        long length = bytesRemaining;
        long upstreamLength = upstream.open(new DataSpec(uri, null, readPosition, readPosition, length, key, 0));
        upstreamOpen = true;
        if (upstreamLength != C.LENGTH_UNSET && cache.getContentLength(key) == C.LENGTH_UNSET
                && length == C.LENGTH_UNSET) {
            cache.setContentLength(key, readPosition + upstreamLength);
        }
        // Bytes are written only where they carry the cached file on from its end.
        if (readPosition == file.length() && cache.startWrite(key)) {
            writeLocked = true;
            writeStream = new FileOutputStream(file, true);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        try {
            if (cachedFile != null) {
                cachedFile.close();
            }
            if (writeStream != null) {
                writeStream.close();
            }
            if (upstreamOpen) {
                upstream.close();
            }
        } finally {
            cachedFile = null;
            writeStream = null;
            upstreamOpen = false;
            if (writeLocked) {
                writeLocked = false;
                cache.endWrite(key);
            }
        }
    }
}
