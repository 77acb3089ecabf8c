/*
 * Configures Glide from the image module's settings and plugs in network and file loading.
 * applyOptions sets the view-target tag id and ARGB_8888 decoding, then applies memory and disk
 * limits. registerComponents routes GlideUrl models through OkHttp and ImageUrlProvider models
 * through the file source loader. Both limit steps read the image config from CoreContext and
 * leave Glide's defaults in place when the config or its section is missing.
 */
package com.netease.cm.core.extension.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.executor.FifoPriorityThreadPoolExecutor;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.Resources2;
import com.netease.cm.core.extension.glide.loader.FileSourceLoader;
import com.netease.cm.core.module.image.ImageConfig;
import com.netease.cm.core.module.image.internal.ImageUrlProvider;
import com.netease.cm.core.module.image.internal.config.DiskCacheConfig;
import com.netease.cm.core.module.image.internal.config.ImageDisplayer;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Applies the image module's cache and thread settings to Glide and registers
 * the OkHttp and file source loaders.
 */
public class GlideHttpModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // With this call Glide stores its request under this resource id instead of the view's
        // plain tag, so setTag stays free for app code.
        ViewTarget.setTagId(Resources2.ImageResourceIds.glide_view_target_tag);
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        applyMemoryConfig(context, builder);
        applyDiskConfig(builder);
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // With no image config the client stays null, and OkHttpStreamFetcher then creates its own
        // OkHttpClient.
        OkHttpClient client = null;
        if (CoreContext.getModules().getImage() != null) {
            client = CoreContext.getModules().getImage().getClient();
        }
        registry.register(
                GlideUrl.class,
                InputStream.class,
                new OkHttpModelLoader.OkHttpModelLoaderFactory(client));
        registry.register(
                ImageUrlProvider.class,
                InputStream.class,
                new FileSourceLoader.FileSourceLoaderFactory());
    }

    private void applyMemoryConfig(Context context, GlideBuilder builder) {
        ImageConfig config = CoreContext.getModules().getImage();
        if (config == null) {
            return;
        }

        ImageDisplayer displayer = config.getDisplayer();
        if (displayer == null) {
            return;
        }

        // Each configured size can only lower Glide's device-based default, and a value of zero or
        // less keeps that default. Example: a configured 50 MB cache on a device where the
        // calculator suggests 30 MB yields min(30, 50) = 30 MB.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        if (displayer.getMemoryCacheSize() > 0) {
            int cacheSize = Math.min(calculator.getMemoryCacheSize(), displayer.getMemoryCacheSize());
            LruResourceCache memoryCache = new LruResourceCache(cacheSize);
            builder.setMemoryCache(memoryCache);
        }
        if (displayer.getBitmapPoolSize() > 0) {
            int poolSize = Math.min(calculator.getBitmapPoolSize(), displayer.getBitmapPoolSize());
            LruBitmapPool bitmapPool = new LruBitmapPool(poolSize);
            builder.setBitmapPool(bitmapPool);
        }
    }

    private void applyDiskConfig(GlideBuilder builder) {
        ImageConfig config = CoreContext.getModules().getImage();
        if (config == null) {
            return;
        }

        DiskCacheConfig downloader = config.getDownloader();
        if (downloader == null) {
            return;
        }

        if (downloader.getThreadCount() > 0) {
            // The configured count is raised to at least the number of CPU cores. Example: 2 on an
            // 8-core device gives 8, while 12 stays 12.
            int threadCount = Math.max(downloader.getThreadCount(), Runtime.getRuntime().availableProcessors());

            FifoPriorityThreadPoolExecutor executor = new FifoPriorityThreadPoolExecutor(threadCount);
            // Only the resize service is replaced; no disk cache service is set here.
            builder.setResizeService(executor);
        }

        // A disk cache needs both a directory and a positive size; otherwise Glide's default disk
        // cache stays.
        if (downloader.getDirectory() != null && downloader.getSize() > 0) {
            DiskLruCacheFactory cache = new DiskLruCacheFactory(downloader.getDirectory(), downloader.getSize());
            builder.setDiskCache(cache);
        }
    }
}
