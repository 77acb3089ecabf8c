/*
 * Checks a route Uri's scheme and host, then reads its action from the path and its parameters
 * from the query. Null and opaque URIs give null, false or an empty map instead of an exception.
 */
package com.netease.cm.core.event.route;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the route Uris of the event bus: nenews://news.netease/&lt;action&gt;?params.
 */
public class URIUtil {
    public static final String SCHEME = "nenews";
    public static final String HOST = "news.netease";

    /**
     * Both comparisons are exact and case-sensitive.
     */
    public static boolean verifyNewsUri(Uri uri) {
        return uri != null && SCHEME.equals(uri.getScheme()) && HOST.equals(uri.getHost());
    }

    public static String getUriAction(Uri uri) {
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            return null;
        }
        String path = uri.getPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public static boolean verifyAction(String action, Uri uri) {
        // A null action never matches, even when the Uri has no action either.
        return action != null && action.equals(getUriAction(uri));
    }

    public static Map<String, String> getQueryParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        // Android's Uri throws UnsupportedOperationException on query calls for opaque URIs, so
        // these return early.
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter returns the first value, so a repeated name keeps only its first
            // value.
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    public static String getQueryParams(Uri uri, String key) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }
}
