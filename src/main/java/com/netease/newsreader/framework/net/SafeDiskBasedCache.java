/*
 * Volley disk cache that catches OutOfMemoryError and NegativeArraySizeException while
 * initializing or reading entries, logging them instead of letting them escape.
 */
package com.netease.newsreader.framework.net;

import com.android.volley.toolbox.DiskBasedCache;
import com.netease.cm.core.log.Logger;

import java.io.File;

public class SafeDiskBasedCache extends DiskBasedCache {

    SafeDiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    @Override
    public synchronized void initialize() {
        try {
            super.initialize();
        } catch (OutOfMemoryError | NegativeArraySizeException error) {
            Logger.logError("NRDiskBasedCache",  error);
        }
    }

    @Override
    public synchronized Entry get(String key) {
        Entry e = null;
        try {
            e = super.get(key);
        } catch (OutOfMemoryError | NegativeArraySizeException error) {
            Logger.logError("NRDiskBasedCache",  error);
            // The failing entry is removed and null is returned, so the request is treated as a
            // cache miss and that entry is not read again.
            remove(key);
        }
        return e;
    }
}
