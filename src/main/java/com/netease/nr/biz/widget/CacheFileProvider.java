/*
 * Hands out read-only file descriptors for files in the app's internal or external cache
 * directory, addressed by a content URI whose last path segment carries the file path.
 * openAssetFile matches the URI, readCacheFile decodes and canonicalizes the path, isInCacheDir
 * confirms it lies under a cache directory, and createAssetFileDescriptor wraps the opened
 * descriptor. The query, insert, update, delete and getType overrides return no data.
 */
package com.netease.nr.biz.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;

public class CacheFileProvider extends ContentProvider {

    private static final int CODE_CACHE_FILE = 1;

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String TAG = "CacheFileProvider";

    public CacheFileProvider() {
        // The "*" matches exactly one segment after cache_files, so a file path only matches when
        // its slashes are encoded inside that single segment.
        uriMatcher.addURI("com.netease.news.lite.provider.cache", "cache_files/*", CODE_CACHE_FILE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        int matchCode = uriMatcher.match(uri);
        switch (matchCode) {
            case CODE_CACHE_FILE:
                return readCacheFile(uri, mode);
        }

        // Only URIs that fail the pattern reach this throw; a matched URI whose file is refused
        // gets null back from readCacheFile instead.
        throw new FileNotFoundException("File does not exist.");
    }

    private AssetFileDescriptor readCacheFile(Uri uri, String mode) throws FileNotFoundException {
        boolean success = false;

        try {
            // getLastPathSegment already decodes percent escapes and URLDecoder decodes once more,
            // so a '+' in the segment turns into a space.
            String filePath = URLDecoder.decode(uri.getLastPathSegment(), "utf-8");
            // Canonicalizing resolves '..' and symbolic links before the check, so
            // cache/../databases/x is judged by where it really points.
            File targetFile = new File(filePath).getCanonicalFile();
            if (targetFile.exists() && isInCacheDir(targetFile)) {
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(targetFile, ParcelFileDescriptor.MODE_READ_ONLY);
                // -1 is AssetFileDescriptor.UNKNOWN_LENGTH, so the descriptor runs from offset 0
                // to the end of the file; the requested mode is only logged and the file is always
                // opened read-only.
                AssetFileDescriptor descriptor = createAssetFileDescriptor(pfd, -1);
                success = true;
                return descriptor;
            }
        } catch (Exception e) {
            Log.e(TAG, "File does not exist.");
        }finally {
            Log.v(TAG, "readCacheFile uri=" + uri + " mode=" + mode + " success=" + success);
        }
        return null;
    }

    private boolean isInCacheDir(File file) throws IOException {
        String path = file.getCanonicalPath();
        File[] dirs = {getContext().getCacheDir(), getContext().getExternalCacheDir()};
        for (File dir : dirs) {
            // The added separator stops a sibling such as /a/cache2/f from matching dir /a/cache,
            // and the directory itself does not count as inside; a null external cache dir is
            // skipped.
            if (dir != null && path.startsWith(dir.getCanonicalPath() + File.separator)) {
                return true;
            }
        }
        return false;
    }

    private AssetFileDescriptor createAssetFileDescriptor(ParcelFileDescriptor pfd, long size) {
        if (pfd != null) {
            return new AssetFileDescriptor(pfd, 0, size);
        }
        return null;
    }

}
