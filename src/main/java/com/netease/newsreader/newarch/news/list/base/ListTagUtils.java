/*
 * Splits comma-separated tag text, and picks the last non-blank piece of an array that is already
 * split.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.text.TextUtils;

/**
 * 列表项角标文字的拆分
 */
public class ListTagUtils {

    /**
     * 多个角标以逗号分隔；空串返回null
     */
    public static String[] splitTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }
        // Pieces are not trimmed and empty ones are not removed, so "a,,b" gives {"a","","b"}.
        // String.split drops trailing empties, so "a,b," gives {"a","b"}.
        return tags.split(",");
    }

    /**
     * "本地:城市"这样拆开的几段，取最后一段非空的（去掉首尾空白），都为空时返回空串
     */
    public static String selectTrimmed(String[] parts) {
        if (parts == null) {
            return "";
        }
        // Scans from the end, so {"local", " Beijing "} yields "Beijing", and {"a", " "} skips the
        // blank last piece and yields "a".
        for (int i = parts.length - 1; i >= 0; i--) {
            String part = parts[i] == null ? "" : parts[i].trim();
            if (!TextUtils.isEmpty(part)) {
                return part;
            }
        }
        return "";
    }
}
