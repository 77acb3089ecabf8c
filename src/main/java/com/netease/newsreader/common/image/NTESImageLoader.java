/*
 * Singleton ImageLoader that hands out ImageManager instances, falling back to one shared
 * application-context manager when the given fragment, activity or context cannot be used. Each
 * load wraps the URL in its own ImageRequest model and applies default options: cache-only loading
 * in no-picture mode, source disk caching, RGB_565 for webp, and a failure listener when caching
 * is enabled. With caching enabled, the URL may be swapped for a resized one at fetch time; if
 * that fails, LoadListener retries once with the original URL and caching off.
 */
package com.netease.newsreader.common.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.BitmapResult;
import com.netease.cm.core.module.image.internal.BitmapTransformation;
import com.netease.cm.core.module.image.internal.DecodeFormat;
import com.netease.cm.core.module.image.internal.DrawableTarget;
import com.netease.cm.core.module.image.internal.ImageListener;
import com.netease.cm.core.module.image.internal.ImageUrlProvider;
import com.netease.cm.core.module.image.internal.ImageViewTarget;
import com.netease.cm.core.module.image.internal.strategy.DiskCacheStrategy;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.utils.ImageUrlUtils;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NTESImageLoader implements ImageLoader {

    /**
     * Private; the only instance lives in ImageLoaderHolder and is created on the first
     * getInstance call.
     */
    private NTESImageLoader() {
    }

    public static ImageLoader getInstance() {
        return ImageLoaderHolder.instance;
    }

    @Override
    public ImageManager getDefaultManager() {
        return DefaultManagerHolder.defaultManager;
    }

    @Override
    public ImageManager getManager(Fragment fragment) {
        // A fragment with no activity gets the shared manager instead of one bound to its
        // lifecycle.
        if (fragment == null || fragment.getActivity() == null) {
            return DefaultManagerHolder.defaultManager;
        }
        return new ImageManager(fragment);
    }

    @Override
    public ImageManager getManager(Activity activity) {
        // isActivityDestroyed also treats null as destroyed, so a null activity falls back too.
        if (isActivityDestroyed(activity)) {
            return DefaultManagerHolder.defaultManager;
        }
        return new ImageManager(activity);
    }

    @Override
    public ImageManager getManager(Context context) {
        if (context == null) {
            return DefaultManagerHolder.defaultManager;
        }
        // Any exception while binding to this context is swallowed and the shared manager is
        // returned instead.
        try {
            return new ImageManager(context);
        } catch (Exception e) {
            return DefaultManagerHolder.defaultManager;
        }
    }

    @Override
    public com.netease.cm.core.module.image.internal.ImageRequest.Builder<File> loadFile(ImageManager imageManager, File file) {
        // imageManager must not be null here; unlike the URL loaders, no default manager is
        // substituted.
        return imageManager.getRequestManager().loadFile(file);
    }

    @Override
    public com.netease.cm.core.module.image.internal.ImageRequest.Builder<NTESImageLoader.ImageRequest> loadUrl(ImageManager imageManager, String requestUrl) {
        // URL loads are cache-enabled by default, which turns on resizing and the failure
        // listener.
        return loadUrlCached(imageManager, requestUrl, true);
    }

    @Override
    public com.netease.cm.core.module.image.internal.ImageRequest.Builder<NTESImageLoader.ImageRequest> loadUrlCached(ImageManager imageManager, String requestUrl, boolean cacheEnabled) {
        return load(new NTESImageLoader.ImageRequest(imageManager, requestUrl).setCacheEnabled(cacheEnabled));
    }

    @Override
    public com.netease.cm.core.module.image.internal.ImageRequest.Builder<NTESImageLoader.ImageRequest> load(NTESImageLoader.ImageRequest imageRequest) {
        // Uses the wrapper's manager, which is the default one when null was passed, and applies
        // the options from buildRequest to the builder that loadModel returns.
        return imageRequest.imageManager.getRequestManager().loadModel(imageRequest).copyFrom(buildRequest(imageRequest));
    }

    @Override
    public String getLocalPath(String requestUrl) {
        return getLocalPathResized(requestUrl, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public String getLocalPathResized(String requestUrl, int width, int height) {
        File file = null;
        try {
            // Downloads synchronously on the calling thread through execute. Caching is off, so
            // the original URL is fetched unresized and no retry listener is attached. The call
            // goes through CommonManager's loader, not directly through this instance.
            file = CommonManager.getInstance().getImageManager()
                    .loadUrlCached(DefaultManagerHolder.defaultManager, requestUrl, false).size(width, height).download().execute();
        } catch (Failure failure) {
            // Only Failure is caught; a failed download results in an empty path.
            failure.printStackTrace();
        }
        return file == null ? "" : file.getAbsolutePath();
    }

    private com.netease.cm.core.module.image.internal.ImageRequest<NTESImageLoader.ImageRequest> buildRequest(NTESImageLoader.ImageRequest imageRequest) {
        // In no-picture mode the network is left out of the loader strategy, so only images
        // already in memory or on disk are shown.
        com.netease.cm.core.module.image.internal.ImageRequest.Builder builder = new com.netease.cm.core.module.image.internal.ImageRequest.Builder<NTESImageLoader.ImageRequest>()
                .loaderStrategy(isNoPictureMode() ? LoaderStrategy.MEMORY_DISK : LoaderStrategy.MEMORY_DISK_NET)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);

        // Resolves with a nominal 1x1 size only to check how the URL ends; the real fetch URL
        // comes later from getImageUrl. This call does not set resolvedUrl.
        String url = imageRequest.resolveUrl(1, 1);
        // E.g. a URL ending in "webp" decodes as RGB_565, which uses 2 bytes per pixel instead of
        // the 4 of ARGB_8888.
        if (CollectionUtils.isNotEmpty(url) && url.endsWith("webp")) {
            builder.decodeFormat(DecodeFormat.PREFER_RGB_565);
        }

        // The retry in LoadListener turns caching off, so a retried request has no listener and
        // cannot retry a second time.
        if (imageRequest.cacheEnabled) {
            builder.listener(new LoadListener(imageRequest.imageManager));
        }
        if (imageRequest.callback != null) {
            builder.decoder(imageRequest.callback);
        }
        // Passed as is, which may be null when setTransformations was never called.
        builder.transformations(imageRequest.transformations);
        return builder.build();
    }

    private boolean isNoPictureMode() {
        // All three must hold: the no-picture setting is on, the network is mobile, and wifi is
        // not connected; two different NetworkUtils2 classes are used.
        return CommonConfigDefault.getSettingNoPicture(false)
                && NetworkUtils2.isMobileNetwork()
                && !com.netease.newsreader.common.utils.device.NetworkUtils2.isWifi(CoreContext.getApplicationContext());
    }

    private static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        // Activity.isDestroyed exists from API 17; on older versions only null is detected.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            Logger.d("NTESImageLoader", "ActivityDestroyed:" + activity);
            return true;
        }
        return false;
    }

    private static class ImageLoaderHolder {
        private static final ImageLoader instance = new NTESImageLoader();
    }

    private static class DefaultManagerHolder {

        /**
         * Holds an application-context manager for the life of the process, created the first time
         * the default is needed.
         */
        @SuppressLint("StaticFieldLeak")
        private static final ImageManager defaultManager = new ImageManager(CoreContext.getApplicationContext());
    }

    /**
     * Attached by buildRequest only to cache-enabled requests; it acts only on failures.
     */
    public static class LoadListener implements ImageListener {

        private ImageManager imageManager;

        public LoadListener(ImageManager imageManager) {
            this.imageManager = imageManager;
        }

        @Override
        public void onLoadStarted() {
        }

        @Override
        public boolean onLoadFailed(Object imageRequest, DrawableTarget target, Failure failure) {
            // The cast holds because this listener is attached only by buildRequest, whose model
            // is this class's ImageRequest.
            return handleLoadFailure((NTESImageLoader.ImageRequest) imageRequest, target, failure);
        }

        @Override
        public boolean onLoadSuccess(Object imageRequest, DrawableTarget target, boolean isFromMemory) {
            return handleLoadSuccess((NTESImageLoader.ImageRequest) imageRequest, target, isFromMemory);
        }

        public boolean handleLoadFailure(NTESImageLoader.ImageRequest imageRequest, DrawableTarget target, Failure failure) {
            // resolvedUrl is whatever getImageUrl last returned for this request.
            String requestUrl = imageRequest.getOriginalUrl();
            String resolvedUrl = imageRequest.getResolvedUrl();
            Logger.d("NTESImageLoader", "onLoadFailed requestUrl:" + resolvedUrl + ";" + (failure == null ? "" : failure.getMessage() + ";" + failure.getCause()));
            // Retries only when the fetched URL differs from the original, i.e. a resized URL was
            // used; a failure on the original URL returns false and is not handled here.
            if (!CollectionUtils.isEqual(requestUrl, resolvedUrl)) {

                // NTESImageView2用原始url重新加载
                if (target instanceof ImageViewTarget) {
                    ImageView imageView = ((ImageViewTarget) target).getImageView();
                    // The image view reloads itself from the original URL, and returning true
                    // marks the failure as handled.
                    if (imageView instanceof NTESImageView2) {
                        ((NTESImageView2) imageView).loadImage(imageRequest.originalUrl, false);
                        return true;
                    }
                }

                // DrawableTarget兜底重试
                CommonManager.getInstance().getImageManager().load(imageRequest.setCacheEnabled(false)).into(target);
                // The retry just above reuses and changes this same request: with caching off,
                // resolveUrl returns the original URL and no listener is attached to a further
                // failure.
                return true;
            }
            return false;
        }

        public boolean handleLoadSuccess(NTESImageLoader.ImageRequest imageRequest, DrawableTarget target, boolean isFromMemory) {
            // Returns false and does nothing on success.
            return false;
        }
    }

    public static class ImageRequest implements ImageUrlProvider {
        private ImageManager imageManager;

        private String originalUrl;

        /**
         * Set each time the module calls getImageUrl; handleLoadFailure reads it to tell whether a
         * resized URL was fetched.
         */
        private String resolvedUrl;


        /**
         * Turns on both URL resizing and the LoadListener in buildRequest; it stays false until
         * setCacheEnabled is called.
         */
        private boolean cacheEnabled;
        private BitmapTransformation[] transformations;
        private BitmapResult callback;

        public ImageRequest(ImageManager imageManager, String requestUrl) {
            setImageManager(imageManager);
            originalUrl = requestUrl;
        }

        public ImageRequest setTransformations(BitmapTransformation... transformations) {
            this.transformations = transformations;
            return this;
        }

        public ImageRequest setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public ImageRequest setCallback(BitmapResult callback) {
            this.callback = callback;
            return this;
        }

        private void setImageManager(ImageManager imageManager) {
            if (imageManager == null) {
                // A null manager is replaced by the default manager from CommonManager's loader,
                // so imageManager is never null afterwards.
                this.imageManager = CommonManager.getInstance().getImageManager().getDefaultManager();
            } else {
                this.imageManager = imageManager;
            }
        }

        public String resolveUrl(int width, int height) {
            // Resizing needs both cacheEnabled and the server switch; otherwise the original URL
            // is fetched unchanged.
            if (cacheEnabled && ServerConfigManager2.getInstance().isResizeImg()) {
                return ImageUrlUtils.resize(originalUrl, width, height);
            }
            return originalUrl;
        }

        @Override
        public String getImageUrl(int width, int height) {
            // Records the URL as a side effect so that a later failure can compare it with
            // originalUrl.
            resolvedUrl = resolveUrl(width, height);
            return resolvedUrl;
        }

        @Override
        public Map<String, String> getHeaders() {
            String tag = imageManager.getTag();
            // Every request carries a fixed Referer header, and the ntes-tag header is added only
            // when the manager's tag is not empty.
            Map<String, String> headers = new HashMap<>(2);
            headers.put("Referer", "http://news.example/newsapp");
            if (CollectionUtils.isNotEmpty(tag)) {
                headers.put("ntes-tag", imageManager.getTag());
            }
            return headers;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

        public String getResolvedUrl() {
            return resolvedUrl;
        }
    }
}
