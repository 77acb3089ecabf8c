/*
 * Turns a URL into a 32-character lowercase hex MD5 string. If MD5 or UTF-8 is unavailable, it
 * falls back to the decimal String.hashCode.
 */
package com.netease.neliveplayer.util.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File-name-safe key of a URL: the hex MD5 of its UTF-8 bytes.
 */
public final class UrlHashes {

    private UrlHashes() {
    }

    public static String hash(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0-255 with two-digit padding gives exactly two characters per byte;
                // for example, 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
