/*
 * Returns the uri's path segment at index i, or an empty string when the uri is null or the index
 * is negative or out of range.
 */
package com.netease.util.scheme;

import android.net.Uri;

import java.util.List;

public class UriPathUtils {
    public static String getPathSegment(Uri uri, int i) {
        List<String> pathSegments;
        if (uri == null || i < 0 || (pathSegments = uri.getPathSegments()) == null || i >= pathSegments.size()) {
            return "";
        }
        return pathSegments.get(i);
    }
}
