/*
 * Static checks on web page URLs: prefix tests and a host match.
 */
package com.netease.newsreader.common.base.fragment.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

/**
 * WebUrl相关的工具
 */
public class WebUrlUtils {

    /**
     * 是否包含前缀
     */
    public static boolean isUrlPrefixed(String url, String urlPrefix) {
        // A null or empty url gives false before startsWith runs.
        return !TextUtils.isEmpty(url) && url.startsWith(urlPrefix);
    }

    public static boolean hasPrefix(String url, String urlPrefix) {
        return isUrlPrefixed(url, urlPrefix);
    }

    /**
     * 是否为应用自己的页面（portal.example 及其子域名）
     */
    public static boolean isTrustedUrl(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        // Host must match exactly or end with the dotted suffix, so sub.portal.example passes and
        // xportal.example fails. A url with no parsable host gives false.
        return host != null && (host.equals("portal.example") || host.endsWith(".portal.example"));
    }
}
