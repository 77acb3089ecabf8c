package com.netease.httpdns.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the strings the DNS cache keeps in SharedPreferences (Base64 of the UTF-8 bytes) and
 * decodes them back; null stays null.
 */
public class StringCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            // a value stored before encoding was used
            return value;
        }
    }
}
