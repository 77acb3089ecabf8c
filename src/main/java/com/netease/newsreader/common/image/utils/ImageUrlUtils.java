/*
 * Rewrites an image url into a request to the resize service, with a size, a fixed quality of 75
 * and an output type. resize decides whether to rewrite and picks gif or webp output, and five
 * alias methods delegate to it. getGifSnapshotUrl asks for jpg instead. A url that cannot be
 * resized comes back unchanged.
 */
package com.netease.newsreader.common.image.utils;

import android.text.TextUtils;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;

import java.net.URLEncoder;

/**
 * Builds the URLs of the image resize service: the source url, a "WxH" size (0 = no limit),
 * the quality and the output type.
 */
public class ImageUrlUtils {

    public static final String RESIZE_URL_FORMAT = "http://imgsize.portal.example/?url=%s&thumbnail=%s&quality=%s&type=%s";

    private static final String RESIZE_HOST = "imgsize.portal.example";
    private static final String QUALITY = "75";

    /**
     * Only http(s) urls not already pointing at the resize service, with a positive size.
     */
    public static boolean canResize(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return false;
        }
        String u = url.trim();
        if (!u.startsWith("http://") && !u.startsWith("https://")) {
            return false;
        }
        // A url already on the resize host is not wrapped a second time.
        return !u.contains(RESIZE_HOST);
    }

    public static String resize(String url, int width, int height) {
        if (!canResize(url, width, height)) {
            return url;
        }
        boolean isGif = url.endsWith(".gif");
        // A gif is resized only when ServerConfigManager2 reports isGifResize true; otherwise it
        // keeps its original url.
        if (isGif && !ServerConfigManager2.getInstance().isGifResize()) {
            return url;
        }
        return build(url, width, height, isGif ? "gif" : "webp");
    }

    public static String getResizedUrl(String url, int width, int height) {
        return resize(url, width, height);
    }

    public static String getResizeUrl(String url, int width, int height) {
        return resize(url, width, height);
    }

    public static String resizeUrl(String url, int width, int height) {
        return resize(url, width, height);
    }

    public static String getScaledUrl(String url, int width, int height) {
        return resize(url, width, height);
    }

    public static String buildSizedUrl(String url, int width, int height) {
        return resize(url, width, height);
    }

    /**
     * A still (first frame) of a gif, as jpg.
     */
    public static String getGifSnapshotUrl(String url, int width, int height) {
        if (!canResize(url, width, height)) {
            return url;
        }
        return build(url, width, height, "jpg");
    }

    private static String build(String url, int width, int height, String type) {
        // A height of Integer.MAX_VALUE becomes 0, so width 300 with that height gives the size
        // 300x0.
        String size = width + "x" + (height == Integer.MAX_VALUE ? 0 : height);
        try {
            // The source url is trimmed and utf-8 encoded, so its own query characters stay inside
            // the url parameter.
            return String.format(RESIZE_URL_FORMAT, URLEncoder.encode(url.trim(), "utf-8"), size, QUALITY, type);
        } catch (Exception e) {
            // If encoding throws, the trimmed source url is returned unresized.
            e.printStackTrace();
            return url.trim();
        }
    }
}
