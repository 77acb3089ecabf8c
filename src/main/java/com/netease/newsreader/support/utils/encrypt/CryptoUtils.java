/*
 * AES encryption and decryption of byte arrays in ECB mode with PKCS5 padding, plus Base64 helpers
 * and two ways to produce key bytes. encrypt and decrypt share doFinal, which builds a new Cipher
 * on each call. Any security exception is rethrown as an unchecked IllegalStateException.
 */
package com.netease.newsreader.support.utils.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（ECB/PKCS5Padding）加解密与 Base64 编解码。
 */
public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] encrypt(byte[] data, byte[] key) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES init accepts only 16, 24 or 32 key bytes, so other lengths fail here with
            // InvalidKeyException, which is rethrown unchecked.
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64（无换行）。
     */
    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line, with no newline every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * 共享密钥串本身（UTF-8）作为AES密钥。
     */
    public static byte[] createKey(String sharedKey) {
        // The key length equals the UTF-8 byte length of the string, so that length must be 16, 24
        // or 32 bytes for AES to accept it.
        return sharedKey.getBytes(UTF8);
    }

    /**
     * 由会话id派生的128位密钥：其MD5摘要。
     */
    public static byte[] deriveKey(String seed) {
        try {
            // MD5 always yields 16 bytes, which gives an AES-128 key whatever the seed's length.
            return MessageDigest.getInstance("MD5").digest(seed.getBytes(UTF8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
