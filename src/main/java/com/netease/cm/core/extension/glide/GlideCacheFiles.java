package com.netease.cm.core.extension.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.security.MessageDigest;

/**
 * Finds the source file Glide's disk cache holds for a URL: the cache names each entry by the
 * SHA-256 of the source key (the URL for an unsigned request), with the suffix ".0".
 */
class GlideCacheFiles {

    static File find(Context context, String url) {
        if (context == null || url == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        File file = new File(dir, sha256(url) + ".0");
        return file.isFile() ? file : null;
    }

    private static String sha256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
