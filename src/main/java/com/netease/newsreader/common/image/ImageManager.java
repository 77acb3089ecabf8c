/*
 * Pairs an image-module RequestManager, obtained for a context or fragment at construction, with a
 * tag string that image requests send as a header.
 */
package com.netease.newsreader.common.image;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.module.image.RequestManager;

public class ImageManager {
    private RequestManager requestManager;
    /**
     * Starts empty; an empty tag adds no tag header to requests.
     */
    private String tag = "";

    public ImageManager(Context context) {
        this.requestManager = CoreContext.getImageModule().with(context);
    }

    public ImageManager(Fragment fragment) {
        this.requestManager = CoreContext.getImageModule().with(fragment);
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
