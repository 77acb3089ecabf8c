// Stand-in for ExoPlayer 2.7 class com.google.android.exoplayer2.util.UriUtil: resolves a reference against a base uri.
package com.google.android.exoplayer2.util;

import android.net.Uri;

import java.net.URI;

public final class UriUtil {
    private UriUtil() {
    }

    public static Uri resolveToUri(String baseUri, String referenceUri) {
        if (baseUri == null || baseUri.isEmpty()) {
            return Uri.parse(referenceUri);
        }
        try {
            // Strings that java.net.URI rejects, which ExoPlayer resolves anyway, fall back to the
            // bare reference.
            return Uri.parse(URI.create(baseUri).resolve(URI.create(referenceUri)).toString());
        } catch (IllegalArgumentException e) {
            return Uri.parse(referenceUri);
        }
    }
}
