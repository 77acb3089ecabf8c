/*
 * Contract for creating image managers bound to a context, activity or fragment, and for starting
 * image requests on them through builders from the image module. The abstract methods carry the
 * behaviour. Each default method only forwards to one of them, apart from preload, which queues a
 * background download through the default manager, and getCachedImagePath, which looks only at the
 * disk cache.
 */
package com.netease.newsreader.common.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.netease.cm.core.module.image.internal.ImageRequest;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;

import java.io.File;

public interface ImageLoader {

    ImageManager getDefaultManager();

    ImageManager getManager(Context context);

    ImageManager getManager(Activity activity);

    ImageManager getManager(Fragment fragment);

    ImageRequest.Builder<File> loadFile(ImageManager imageManager, File file);

    /**
     * The builder's model is the NTESImageLoader request wrapper, so URL resolution, headers and
     * failure handling come from that class.
     */
    ImageRequest.Builder<NTESImageLoader.ImageRequest> loadUrl(ImageManager imageManager, String requestUrl);

    ImageRequest.Builder<NTESImageLoader.ImageRequest> loadUrlCached(ImageManager imageManager, String requestUrl, boolean cacheEnabled);

    ImageRequest.Builder<NTESImageLoader.ImageRequest> load(NTESImageLoader.ImageRequest imageRequest);

    /**
     * 获取本地图片本地存储路径
     */
    String getLocalPath(String requestUrl);

    /* Short names the callers use for the members above. */

    default ImageManager with(Context context) {
        return getManager(context);
    }

    default ImageManager with(Fragment fragment) {
        return getManager(fragment);
    }

    /**
     * with, bindFragment and the getRequestManager/getDefault* variants below are plain aliases
     * that forward to getManager or getDefaultManager.
     */
    default ImageManager bindFragment(Fragment fragment) {
        return getManager(fragment);
    }

    default ImageManager getRequestManager() {
        return getDefaultManager();
    }

    default ImageManager getRequestManager(Context context) {
        return getManager(context);
    }

    default ImageManager getDefaultRequestManager() {
        return getDefaultManager();
    }

    default ImageManager getDefaultOwner() {
        return getDefaultManager();
    }

    default ImageRequest.Builder<File> load(ImageManager imageManager, File file) {
        return loadFile(imageManager, file);
    }

    /**
     * The load overloads differ only in argument types and each forwards to one abstract method.
     */
    default ImageRequest.Builder<NTESImageLoader.ImageRequest> load(ImageManager imageManager, String requestUrl) {
        return loadUrl(imageManager, requestUrl);
    }

    default ImageRequest.Builder<NTESImageLoader.ImageRequest> load(ImageManager imageManager, String requestUrl, boolean cacheEnabled) {
        return loadUrlCached(imageManager, requestUrl, cacheEnabled);
    }

    /**
     * The path of the image when it is in the disk cache, else "" (nothing is fetched).
     */
    /**
     * Fetches the image of requestUrl into the disk cache in the background, showing it nowhere.
     */
    default void preload(String requestUrl) {
        // Uses the default manager rather than one bound to a screen, and attaches no target, so
        // nothing is displayed and no result is returned to the caller.
        loadUrl(getDefaultManager(), requestUrl).download().enqueue();
    }

    default String getCachedImagePath(String requestUrl) {
        File file = ImageCacheUtils.getCachedFile(requestUrl);
        return file == null ? "" : file.getAbsolutePath();
    }
}
