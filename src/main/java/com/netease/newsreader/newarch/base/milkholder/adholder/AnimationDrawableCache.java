/*
 * A static, process-wide cache of AnimationDrawables keyed by URL. LruCache bounds it to three
 * entries, so putting a fourth evicts the least recently used one.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

public class AnimationDrawableCache {
    private static LruCache<String, AnimationDrawable> drawableCache = new LruCache<String, AnimationDrawable>(3);
    public static AnimationDrawable get(String url) {
        // Empty or null URLs return null without touching the cache. put ignores them, and a null
        // drawable as well, so neither is ever stored.
        if (TextUtils.isEmpty(url)) return null;
        return drawableCache.get(url);
    }

    public static void put(String url, AnimationDrawable drawable) {
        if (TextUtils.isEmpty(url)) return;
        if (drawable == null) return;
        drawableCache.put(url, drawable);
    }

    public static void clear() {
        drawableCache.evictAll();
    }
}
