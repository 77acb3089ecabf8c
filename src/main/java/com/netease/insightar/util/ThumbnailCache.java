/*
 * Two-level bitmap cache shared through a lazily created singleton: an in-memory LruCache measured
 * in kilobytes and a 10 MB DiskLruCache, both keyed by Md5Util.md5 of the URL or path. init must
 * run before loadBitmap, because it creates the memory cache and starts DiskCacheInitTask, which
 * opens the disk cache in the background while disk readers wait on lock. loadBitmap checks
 * memory, then disk, then starts an AsyncTask that either reads a local file or downloads and
 * shrinks a remote image. putBitmap stores the result in both levels before the callback receives
 * it, and pendingUrls keeps a URL from being loaded twice at once.
 */
package com.netease.insightar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThumbnailCache {
    private final String tag = this.getClass().getSimpleName();
    /**
     * Monitor for diskCache and diskCacheLoading: the init task, disk reads and disk writes all
     * synchronize on it, and readers wait on it until the disk cache has opened.
     */
    private final Object lock = new Object();
    /**
     * Starts true so every disk read blocks on lock until DiskCacheInitTask has opened the disk
     * cache. It is set false once DiskLruCache.open returns or fails, and notifyAll is called at
     * the same time.
     */
    private boolean diskCacheLoading = true;
    /**
     * Holds bitmaps under their hashed keys; created in init, so any use before init fails.
     */
    private LruCache<String, Bitmap> memoryCache;
    private DiskLruCache diskCache;
    /**
     * Raw, unhashed URLs whose load task is running; guarded by synchronizing on the list itself.
     * Tasks remove a URL when loading fails.
     */
    private ArrayList<String> pendingUrls = new ArrayList<>();
    private static final int KILOBYTE = 1024;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk space for cached PNGs.
     */
    private static final int DISK_CACHE_SIZE = 10*1024*1024; // 10MB
    private static final String THUMBNAIL_DIR_NAME = "ar_insight_thumbnails";
    /**
     * Target length in pixels of the longer side of a downloaded thumbnail.
     */
    private static final int THUMBNAIL_SIZE = 400;
    private Context context;

    /**
     * Private so instances only come from getInstance.
     */
    private ThumbnailCache() {
    }

    private Bitmap getMemoryBitmap(String key) {
        return memoryCache.get(key);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once INSTANCE exists, and
     * the second check inside the lock stops two threads from both creating one.
     */
    public static ThumbnailCache getInstance() {
        if (INSTANCE == null) {
            synchronized (ThumbnailCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ThumbnailCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Hashes the key itself, so callers pass the raw URL. The memory copy is only stored when the
     * key is absent, so an existing entry is not replaced.
     */
    private void putBitmap(String key, Bitmap bitmap) {
        String md5Key = Md5Util.md5(key);
        Logger.info(tag, "addBitmapToMemoryCache: key: " + key);
        // Add to memory cache
        if (getMemoryBitmap(md5Key) == null) {
            Logger.info(tag, "put bitmap cache into memory" + md5Key);
            memoryCache.put(md5Key, bitmap);
        }

        // Also add to disk cache
        synchronized (lock) {
            // While the disk cache is still opening, diskCache is null and the disk write is
            // skipped rather than waited for. readDiskBitmap re-enters the same lock, which Java
            // allows, and stops a present entry from being written again.
            if (diskCache != null && readDiskBitmap(md5Key) == null) {
                try {
                    // DiskLruCache.edit returns null while another edit of the same key is open,
                    // in which case nothing is written.
                    DiskLruCache.Editor editor = diskCache.edit(md5Key);
                    if (editor != null) {
                        OutputStream out = editor.newOutputStream(0);
                        if (writeBitmapPng(bitmap, out)) {
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                        diskCache.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compresses to PNG, which is lossless, so the quality argument 0 has no effect, then copies
     * the bytes into the editor's stream. Closing the buffered stream also closes the editor
     * stream; returns false only if that copy throws.
     */
    private boolean writeBitmapPng(Bitmap bitmap, OutputStream stream) {
        InputStream in = null;
        BufferedOutputStream out = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 , outputStream);
        byte[] data = outputStream.toByteArray();
        try {
            final int IO_BUFFER_SIZE = 8 * 1024;
            in = new ByteArrayInputStream(data);
            out = new BufferedOutputStream(stream, IO_BUFFER_SIZE);

            int b;
            // Copies one byte at a time; the BufferedOutputStream batches these into 8 KB writes.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Blocks until DiskCacheInitTask has finished, looping in case wait returns early. Returns
     * null when the disk cache failed to open, the key is absent, reading throws, or the data
     * cannot be decoded.
     */
    private Bitmap readDiskBitmap(String key) {
        synchronized (lock) {
            while (diskCacheLoading) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (diskCache != null) {
                InputStream inputStream = null;
                try {
                    DiskLruCache.Snapshot snapshot = diskCache.get(key);
                    if (snapshot == null) {
                        return null;
                    }
                    inputStream = snapshot.getInputStream(0);
                    return BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Call once before loading: sets up the memory cache, then opens the disk cache under the
     * app's external files directory on a background thread.
     */
    public void init(Context context) {
        this.context = context;
        Logger.info(tag, "onViewCreated image loader");
        // Example: a 256 MB heap limit is 262,144 KB, giving a memory cache of 32,768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory()/KILOBYTE);
        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            private int sizeOfBitmap(String key, Bitmap value) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return value.getByteCount() / KILOBYTE;
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key, value);
            }
        };
        // init disk cache
        File thumbnailCacheDir = new File(FileUtil.getExternalFilesDirPath(this.context) + File.separator + THUMBNAIL_DIR_NAME);
        new DiskCacheInitTask(this).execute(thumbnailCacheDir);
    }

    public void loadBitmap(String url, LoadCallback callback) {
        loadBitmap(url, callback, false);
    }

    /**
     * Empty or null URLs return without calling back. A hit in memory or on disk calls the
     * callback at once on the calling thread; a miss calls it later on the main thread, and only
     * if loading succeeds.
     */
    public void loadBitmap(String url, final LoadCallback callback, boolean isLocalFile) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String md5Key = Md5Util.md5(url);

        // first find bitmap in memory cache

        Bitmap bitmap = getMemoryBitmap(md5Key);
        if (bitmap != null) {
            if (callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
        }else {
            // second find bitmap in disk cache
            bitmap = readDiskBitmap(md5Key);
            if (bitmap != null) {
                // put bitmap into memory cache
                putBitmap(url, bitmap);
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                }
            }else {
                // is pending for download?
                synchronized (pendingUrls) {
                    // A second request for a URL that is already loading returns here, and its
                    // callback is never invoked.
                    if (this.pendingUrls.size() > 0 && this.pendingUrls.contains(url)) {
                        return;
                    }
                    // mark url as pending
                    pendingUrls.add(url);
                }

                // add load task, to downaload and create thumbnail
                if (isLocalFile) {
                    new LoadBitmapTask(this, new LoadCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (callback != null) {
                                callback.onBitmapLoaded(bitmap);
                            }
                        }
                    }).execute(url);
                }else {
                    // create a thumbnail task
                    new ThumbnailTask(this, new LoadCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (callback != null) {
                                callback.onBitmapLoaded(bitmap);
                            }
                        }
                    }).execute(url);
                }
            }
        }
    }

    /**
     * Receives a loaded bitmap, on the caller's thread for cache hits and on the main thread via
     * onPostExecute for loaded ones.
     */
    public interface LoadCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Holds the cache only weakly, so a pending open does not keep it in memory.
     */
    static class DiskCacheInitTask extends AsyncTask<File , Void, Void> {

        private WeakReference<ThumbnailCache> cacheRef;

        DiskCacheInitTask(ThumbnailCache cache) {
            this.cacheRef = new WeakReference<>(cache);
        }

        @Override
        protected Void doInBackground(File... files) {
            ThumbnailCache cache = cacheRef.get();

            if (cache == null) {
                return null;
            }
            synchronized (cacheRef.get().lock) {
                try {
                    // The app version code is the cache version; DiskLruCache discards existing
                    // entries when this value changes. One value per entry holds the PNG bytes.
                    cacheRef.get().diskCache = DiskLruCache.open(files[0], NetUtil.getVersionCode(), 1, DISK_CACHE_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when open fails, so waiting readers wake up and see a null
                    // diskCache instead of waiting forever.
                    cacheRef.get().diskCacheLoading = false;
                    cacheRef.get().lock.notifyAll();
                }
            }
            return null;
        }
    }

    /**
     * Decodes a local file on a background thread. On failure it removes the URL from pendingUrls
     * so a later request can retry; on success it caches the bitmap before delivering it.
     */
    static class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {

        private LoadCallback callback;
        private WeakReference<ThumbnailCache> cacheRef;

        LoadBitmapTask(ThumbnailCache cache, LoadCallback callback) {
            this.callback = callback;
            this.cacheRef = new WeakReference<>(cache);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = FileUtil.loadBitmapFromFile(params[0]);
            if (bitmap == null) {
                synchronized (cacheRef.get().pendingUrls) {
                    cacheRef.get().pendingUrls.remove(params[0]);
                }
                return null;
            }
            cacheRef.get().putBitmap(params[0], bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // deliver bitmap
            super.onPostExecute(bitmap);
            if (bitmap != null && callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
            
        }
    }

    /**
     * Downloads an image on a background thread and scales it so its longer side is
     * THUMBNAIL_SIZE; a failed download frees the URL in pendingUrls for a later retry.
     */
    static class ThumbnailTask extends AsyncTask<String, Void, Bitmap> {

        private LoadCallback callback;
        private WeakReference<ThumbnailCache> cacheRef;

        ThumbnailTask(ThumbnailCache cache, LoadCallback callback) {
            this.callback = callback;
            this.cacheRef = new WeakReference<>(cache);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = FileUtil.downloadBitmap(params[0]);
            if (bitmap == null) {
                synchronized (cacheRef.get().pendingUrls) {
                    cacheRef.get().pendingUrls.remove(params[0]);
                }
                return null;
            }
            Bitmap thumbnail;
            // create thumbnail
            if (bitmap.getHeight() >= bitmap.getWidth()) {
                thumbnail = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * THUMBNAIL_SIZE / bitmap.getHeight(), THUMBNAIL_SIZE, false);
            } else {
                thumbnail = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_SIZE, bitmap.getHeight() * THUMBNAIL_SIZE / bitmap.getWidth(), false);
            }

            // Caches only the thumbnail, not the full download, under the URL's key.
            cacheRef.get().putBitmap(params[0], thumbnail);
            return thumbnail;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // deliver bitmap
            super.onPostExecute(bitmap);

            // A null result means loading failed, so the callback is not invoked.
            if (bitmap != null && callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
        }
    }

    /**
     * volatile so a thread that skips the lock in getInstance still sees a fully constructed
     * instance.
     */
    private static volatile ThumbnailCache INSTANCE = null;
}
