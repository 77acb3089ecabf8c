/*
 * Turns encrypted Base64 strings back into UTF-8 text with AES.
 */
package com.netease.vopen.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Decrypts Base64 text encrypted with AES/ECB/PKCS5Padding under the given key.
     */
    public static String decrypt2(String data, String key) throws Exception {
        // Null data or a null key gives null rather than an exception.
        if (data == null || key == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32 bytes long or
        // init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
        // A wrong key or damaged input usually fails the padding check and throws from doFinal.
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, UTF8);
    }
}
