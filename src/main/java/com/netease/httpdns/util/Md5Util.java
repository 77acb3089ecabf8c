/*
 * Computes the lowercase hexadecimal MD5 digest of a string, returning null only if the MD5
 * algorithm is unavailable.
 */
package com.netease.httpdns.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String toMd5(String string) {
        MessageDigest messageDigest = null;
        StringBuilder buf = new StringBuilder();
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // The bytes come from the platform default charset, and a null argument throws
            // NullPointerException here.
            messageDigest.update(string.getBytes());
            byte b[] = messageDigest.digest();
            for (int offset = 0; offset < b.length; offset++) {
                int i = b[offset];
                // Maps a signed byte into 0..255 (e.g. -1 becomes 255, giving "ff"). Values below
                // 16 get a leading zero so each byte yields two digits, 32 characters in all.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
