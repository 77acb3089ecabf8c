/*
 * Names a cache file after a url: the 32-digit lowercase hex MD5 of its UTF-8 bytes. The last path
 * segment's extension is added when it has one to four characters after the final dot.
 */
package com.netease.videocache.file;

import android.net.Uri;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the url, keeping the extension of its path: "http://a/b/c.mp4?x=1" -> "&lt;md5&gt;.mp4".
 */
public class DefaultFileNameGenerator implements FileNameGenerator {
    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = md5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // With "clip.mp4", 8 - 4 - 1 = 3 ≤ 4, so the result is "mp4". "a.json5" gives 5 and no
        // extension. A trailing dot gives an empty extension, so generate appends no dot.
        return dot >= 0 && path.length() - dot - 1 <= MAX_EXTENSION_LENGTH ? path.substring(dot + 1) : "";
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // %032x pads with leading zeros, because BigInteger drops leading zero bytes of the
            // digest.
            return String.format("%032x", new BigInteger(1, digest.digest(text.getBytes("UTF-8"))));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
