package com.netease.vopen.utils;

import android.text.TextUtils;

public class ImageUtil {

    /**
     * The image url asking the image server for a width x height thumbnail.
     */
    public static String getUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "imageView&thumbnail=" + width + "x" + height;
    }
}
