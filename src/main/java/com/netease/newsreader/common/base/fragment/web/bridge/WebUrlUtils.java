package com.netease.newsreader.common.base.fragment.web.bridge;

import android.text.TextUtils;

/**
 * WebUrl相关的工具
 */
public class WebUrlUtils {

    /**
     * 是否包含前缀
     */
    public static boolean isUrlPrefixed(String url, String urlPrefix) {
        // Null or empty url gives false; urlPrefix must be non-null whenever url is non-empty.
        return !TextUtils.isEmpty(url) && url.startsWith(urlPrefix);
    }

    public static boolean hasPrefix(String url, String urlPrefix) {
        return isUrlPrefixed(url, urlPrefix);
    }
}
