package com.netease.newsreader.newarch.glide;

import android.support.v4.app.Fragment;

import com.netease.newsreader.common.image.ImageManager;

/**
 * The image manager of a page: the app's image requests bound to the fragment, plus Glide's
 * manager bound to the same lifecycle. The page / url tag goes out as the ntes-tag header.
 */
public class RequestManager extends ImageManager {

    private final com.bumptech.glide.RequestManager glide;

    public RequestManager(Fragment fragment, com.bumptech.glide.RequestManager glide) {
        super(fragment);
        this.glide = glide;
    }

    public com.bumptech.glide.RequestManager getGlide() {
        return glide;
    }

    public void setPageTag(String pageTag) {
        setTag(pageTag);
    }

    public void setUrlTag(String urlTag) {
        setTag(urlTag);
    }

}
