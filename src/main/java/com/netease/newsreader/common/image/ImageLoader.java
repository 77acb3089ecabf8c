package com.netease.newsreader.common.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.netease.cm.core.module.image.internal.ImageRequest;

import java.io.File;

/**
 * Hands out ImageManagers and builds image requests on them. NTESImageLoader falls back to the
 * default manager when the given host cannot be used.
 */
public interface ImageLoader {

    ImageManager getDefaultManager();

    ImageManager getManager(Context context);

    ImageManager getManager(Activity activity);

    ImageManager getManager(Fragment fragment);

    ImageRequest.Builder<File> loadFile(ImageManager imageManager, File file);

    ImageRequest.Builder<NTESImageLoader.ImageRequest> loadUrl(ImageManager imageManager, String requestUrl);

    ImageRequest.Builder<NTESImageLoader.ImageRequest> loadUrlCached(ImageManager imageManager, String requestUrl, boolean cacheEnabled);

    ImageRequest.Builder<NTESImageLoader.ImageRequest> load(NTESImageLoader.ImageRequest imageRequest);

    /**
     * 获取本地图片本地存储路径
     */
    String getLocalPath(String requestUrl);
}
