package com.netease.nr.biz.pc.sync;

import android.content.Context;
import android.util.Base64;

import com.netease.newsreader.support.utils.encrypt.CryptoUtils;

import java.io.UnsupportedEncodingException;

/**
 * Encrypts request parameters for the app's servers: AES (CryptoUtils) with the key of the given
 * type, then Base64 without line breaks. Type 0 is the default key, 1 the live key, 2 the finance
 * key and 3 the "underpants" key; other types use the default key.
 */
public class Encrypt {

    private static final String[] KEYS = {
            "YOUR_16_BYTE_KEY",
            "YOUR_LIVE_KEY_16",
            "YOUR_FINANCE_KEY",
            "YOUR_UNDERPANTS_"
    };

    public static String getEncryptedParams(String params) {
        return getEncryptedParams(params, 0);
    }

    /**
     * A null input gives null back; nothing is encrypted then.
     */
    public static String getEncryptedParams(String params, int type) {
        if (params == null) {
            return null;
        }
        String key = type >= 0 && type < KEYS.length ? KEYS[type] : KEYS[0];
        try {
            return getBase64Str(CryptoUtils.encrypt(params.getBytes("UTF-8"), key.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getBase64Str(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String getBase64Str(String text) {
        if (text == null) {
            return null;
        }
        try {
            return getBase64Str(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prepares the cipher ahead of the first request (called from the splash preload), so the
     * first encrypted parameter does not pay for the provider lookup.
     */
    public static void watchString(Context context) {
        getEncryptedParams(context.getPackageName());
    }
}
