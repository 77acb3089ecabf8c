/*
 * Resolves app links whose host is ad: resolveAdUri stores the link's category, location and
 * preview URL in one static AdParams, then returns the decoded inner context link or "".
 * getPreviewUrlFor reads that shared state until clear or the next resolved link replaces it, and
 * returns "" while none is stored.
 */
package com.netease.newsreader.common.ad.link;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.Arrays;

public class AdUriHandler {

    private static AdParams currentParams = null;

    public static void setCurrentParams(AdParams params) {
        currentParams = params;
    }

    public static String getPreviewUrlFor(String category, String location) {
        if (currentParams == null) {
            return "";
        }
        // A link without category or location makes its preview URL apply to any request, whatever
        // the arguments; the stored URL may itself be null.
        if (TextUtils.isEmpty(currentParams.getCategory())
                || TextUtils.isEmpty(currentParams.getLocation())) {
            return currentParams.getPreviewUrl();
        }

        // Example: stored category "c" and location "3" match a call with "c" and "1,3"; pieces
        // are not trimmed, so "1, 3" misses. The location argument must be non-null here.
        String[] locations = location.split(",");
        if (TextUtils.equals(currentParams.getCategory(), category)
            && Arrays.asList(locations).contains(currentParams.getLocation())) {
            return currentParams.getPreviewUrl();
        }
        return "";
    }

    public static String resolveAdUri(Uri uri) {
        if (null == uri || !TextUtils.equals(uri.getHost(), "ad")) {
            return "";
        }
        String context = getDecodedContext(uri);
        String category = uri.getQueryParameter("category");
        String location = uri.getQueryParameter("location");
        String previewUrl = uri.getQueryParameter("previewurl");

        AdParams params = new AdParams();
        params.setCategory(category);
        params.setLocation(location);
        params.setPreviewUrl(previewUrl);
        // Stored before the context checks, so a link with no usable context still sets the
        // preview state.
        setCurrentParams(params);

        if (TextUtils.isEmpty(context)) {
            return "";
        }
        Uri ctxUri = Uri.parse(context);
        if (null == ctxUri) {
            return "";
        }
        if (TextUtils.equals(ctxUri.getHost(), "ad")) {
            //不再解析嵌套的ad链接
            return "";
        }
        return context;
    }

    private static String getDecodedContext(Uri uri) {
        String context = uri.getQueryParameter("context");
        if (TextUtils.isEmpty(context)) {
            return "";
        }

        try {
            context = URLDecoder.decode("newsapp:/" + context, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return context;
    }

    public static void clear() {
        currentParams = null;
    }
}
