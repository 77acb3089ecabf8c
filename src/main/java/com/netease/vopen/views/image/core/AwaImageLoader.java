/*
 * Builds image load requests on top of the core image module. A caller first picks an
 * AwaRequestManager through one of the getRequestManager overloads, then passes it to load, which
 * wraps the URL in an ImageSource and merges in default options from getDefaultOption. A missing,
 * detached or destroyed host falls back to one process-wide manager held in
 * GlobalRequestManagerHolder, which downloadSync also uses for its downloads. For resized loads,
 * ResizedImageListener watches for failures and reloads the source URL without resizing whenever
 * the URL actually requested differed from it. ImageSource records the last URL it handed out so
 * the listener can compare the two.
 */
package com.netease.vopen.views.image.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.Core;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.DecodeFormat;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.cm.core.module.image.internal.ImageUrlProvider;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.DataUtils;

import java.io.File;
import java.util.Map;

/**
 * 图片加载入口类
 */
public class AwaImageLoader {
    private static final String TAG = "AwaImageLoader";

    /**
     * Private, so the only instance is the one created by SingletonHolder.
     */
    private AwaImageLoader() {
    }

    public static AwaImageLoader getInstance() {
        // SingletonHolder is initialised by the class loader on the first call, which creates the
        // instance lazily and exactly once without explicit locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获得全局的RequestManager
     */
    public static AwaRequestManager getGlobalRequestManager() {
        return GlobalRequestManagerHolder.INSTANCE;
    }

    /**
     * 根据Fragment创建RequestManager
     *
     * @param fragment 无效的fragment（null或未关联Activity）返回全局的
     */
    public static AwaRequestManager getRequestManager(Fragment fragment) {
        // A fragment with no activity cannot host a lifecycle-bound request, so the global manager
        // is used instead.
        if (fragment == null || (fragment.getActivity() == null)) {
            return GlobalRequestManagerHolder.INSTANCE;
        }

        // A new manager is created on every call; nothing is cached per fragment.
        return new AwaRequestManager(fragment);
    }

    /**
     * 根据Activity创建RequestManager
     *
     * @param activity 无效的activity（null或销毁）返回全局的
     */
    public static AwaRequestManager getRequestManager(Activity activity) {
        // Null counts as destroyed, so a null activity also gets the global manager.
        if (isActivityDestroyed(activity)) {
            return GlobalRequestManagerHolder.INSTANCE;
        }

        return new AwaRequestManager(activity);
    }

    /**
     * 根据Context创建RequestManager
     *
     * @return context为空或创建失败时返回全局的RequestManager
     */
    public static AwaRequestManager getRequestManager(Context context) {
        if (context == null) {
            return GlobalRequestManagerHolder.INSTANCE;
        }

        // Any exception thrown while building a context-bound worker is swallowed and the global
        // manager is returned, so the caller gets a manager instead of an exception.
        try {
            return new AwaRequestManager(context);
        } catch (Exception e) {
            return GlobalRequestManagerHolder.INSTANCE;
        }
    }

    /**
     * 支持加载本地图片
     */
    public ImageRequest.Builder<File> load(AwaRequestManager requestManager, File file) {
        // Local files bypass ImageSource and getDefaultOption, so no resize listener, cache
        // strategy or webp decode setting is added here.
        return requestManager.getImageWorker().loadFile(file);
    }

    /**
     * 图片的远程Url
     */
    public ImageRequest.Builder<ImageSource> load(AwaRequestManager requestManager, String sourceUrl) {
        // Remote URLs are resized by default, which attaches ResizedImageListener.
        return load(requestManager, sourceUrl, true);
    }

    /**
     * 加载图片
     *
     * @param needResize     是否需要进行自适应大小
     */
    public ImageRequest.Builder<ImageSource> load(AwaRequestManager requestManager, String sourceUrl, boolean needResize) {
        ImageSource imageSource = new ImageSource(sourceUrl, needResize);
        // copyFrom merges the defaults (loader and disk-cache strategy, optional decode format,
        // optional listener) into the builder that loadModel returns for this ImageSource.
        return requestManager.getImageWorker().loadModel(imageSource).copyFrom(getDefaultOption(requestManager, imageSource, needResize));
    }

    /**
     * 同步下载原图
     *
     * @return 空表示失败
     */
    public String downloadSync(String imageUrl) {
        // Both dimensions are passed as Integer.MIN_VALUE; how that size is interpreted is decided
        // by the image module.
        return downloadSync(imageUrl, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 同步下载图片
     *
     * @return 空表示失败
     */
    public String downloadSync(String imageUrl, int width, int height) {
        //同步下载默认不对图片进行调整
        File file = null;
        try {
            // needResize is false, so no fallback listener is attached to this download.
            file = getInstance().load(GlobalRequestManagerHolder.INSTANCE, imageUrl, false)
                    .size(width, height)
                    .download().get();
        } catch (Failure failure) {
            // Only Failure is caught here; any other exception from the download reaches the
            // caller.
            failure.printStackTrace();
        }

        // Failure is reported as an empty string, never null, both when get() threw and when it
        // returned null.
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * 根据默认配置项，取出默认的加载选项
     */
    private ImageRequest<ImageSource> getDefaultOption(AwaRequestManager requestManager, ImageSource source, boolean needResize) {
        // The network is excluded only when checkShouldSkipNetwork is true. Source images are kept
        // in the disk cache.
        ImageRequest.Builder builder = new ImageRequest.Builder<>()
                .loaderStrategy(checkShouldSkipNetwork() ? LoaderStrategy.MEMORY_DISK : LoaderStrategy.MEMORY_DISK_NET)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);

        // The URL is read only to check its extension; getRequestImgUrl ignores the size and
        // returns the source URL.
        String imgUrl = source.getRequestImgUrl(1, 1);
        // Example: a URL ending in "a.webp" gets PREFER_RGB_565. Empty URLs are filtered out
        // before endsWith is called, and the check is case-sensitive, so "a.WEBP" keeps the
        // default format.
        if (DataUtils.isNotEmpty(imgUrl) && imgUrl.endsWith("webp")) {
            //webp图片采用PREFER_RGB_565解码，以减少图片内存占用
            builder.decodeFormat(DecodeFormat.PREFER_RGB_565);
        }

        if (needResize) {
            // Only resized loads get the fallback listener, because a non-resized load already
            // asks for the source URL.
            builder.listener(new ResizedImageListener(requestManager));
        }

        return builder.build();
    }

    private static class SingletonHolder {
        private static final AwaImageLoader INSTANCE = new AwaImageLoader();
    }

    private static class GlobalRequestManagerHolder {
        /**
         * The manager is created on first access to this holder, so Core.context() is read at that
         * moment and kept for the life of the process.
         */
        @SuppressLint("StaticFieldLeak")
        private static final AwaRequestManager INSTANCE = new AwaRequestManager(Core.context());
    }

    /**
     * Listener for resized loads: when a load fails, it retries once with the original URL.
     */
    public static class ResizedImageListener implements ImageListener<ImageSource> {
        private AwaRequestManager requestManager;

        public ResizedImageListener(AwaRequestManager requestManager) {
            this.requestManager = requestManager;
        }

        @Override
        public boolean onLoadFailed(ImageSource model, DrawableTarget target, Failure failure) {
            String sourceUrl = model.getSourceImageUrl();
            String imgUrl = model.getRequestImageUrl();

            Logger.d(TAG, "onLoadFailed requestUrl:" + imgUrl + ";" + (failure == null ? "" : (failure.getMessage() + ";" + failure.getCause())));
            // If the URL that was sent differs from the source URL, the source is loaded into the
            // same target without resizing, and true marks the failure as handled. The retry
            // carries no listener, so it cannot retry again.
            if (!DataUtils.isEqual(sourceUrl, imgUrl)) {
                AwaImageLoader.getInstance().load(requestManager, sourceUrl, false).into(target);
                return true;
            }

            // When both URLs are the same there is nothing to fall back to, so false leaves the
            // failure unhandled.
            return false;
        }

        @Override
        public void onLoadStarted() {

        }

        @Override
        public boolean onLoadSuccess(ImageSource model, DrawableTarget target, boolean isFromMemoryCache) {
            // Success is not intercepted.
            return false;
        }
    }

    /**
     * Model handed to the image module: it supplies the URL for a target size and no extra
     * headers.
     */
    public static class ImageSource implements ImageUrlProvider {
        private String sourceUrl;
        private String requestUrl;
        private boolean needResize;

        public ImageSource(String sourceUrl, boolean needResize) {
            this.sourceUrl = sourceUrl;
            this.needResize = needResize;
        }

        /**
         * Ignores width and height and returns the source URL unchanged; getImageUrl and
         * getDefaultOption both go through this method.
         */
        public String getRequestImgUrl(int width, int height) {
            return sourceUrl;
        }

        @Override
        public String getImageUrl(int width, int height) {
            // The returned URL is remembered so that ResizedImageListener can compare it with the
            // source after a failure.
            requestUrl = getRequestImgUrl(width, height);
            return requestUrl;
        }

        public String getSourceImageUrl() {
            return sourceUrl;
        }

        /**
         * Null until the image module has called getImageUrl.
         */
        public String getRequestImageUrl() {
            return requestUrl;
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }
    }

    private static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }

        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); on older devices, only a
        // null activity is treated as destroyed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            Logger.d(TAG, "ActivityDestroyed:" + activity);
            return true;
        }

        return false;
    }

    private boolean checkShouldSkipNetwork() {
        // Returns false, so getDefaultOption selects MEMORY_DISK_NET for each request.
        return false;
    }
}
