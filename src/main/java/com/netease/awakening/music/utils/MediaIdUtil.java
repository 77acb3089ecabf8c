package com.netease.awakening.music.utils;

import android.text.TextUtils;

/**
 * A media id joins its parts (course id, media id, ...) with a separator.
 */
public class MediaIdUtil {
    private static final String SEPARATOR = "#";

    public static String generateMediaId(String... parts) {
        return TextUtils.join(SEPARATOR, parts);
    }

    public static String[] splitMediaId(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return null;
        }
        return mediaId.split(SEPARATOR);
    }
}
