/*
 * Turns request text into encrypted, encoded POST data and decrypts encoded responses. getPostData
 * uses triple DES with three 8-byte keys derived from a 24-byte seed plus the current timestamp,
 * and returns a form string carrying the ciphertext and that timestamp. getPostDataEx and getDecEx
 * are a matching pair: AES in ECB mode with PKCS5 padding and a 16-byte key from tokeys, optional
 * gzip, and Base64 without line wraps. Failures are logged or printed and returned as null.
 */
package com.netease.newad.tool;

import com.netease.newad.comm.net.HttpEngine;
import com.netease.newad.comm.net.HttpRequestData;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecretJson implements Serializable {
    static final long serialVersionUID = -695761283036878773L;

    final public static String TAG_TIME_STAMP = "time_stamp";
    final public static String TAG_DATA = "data";
    final public static String TAG_TEST = "test";

    static Random r = new Random();

    /**
     * First 8 bytes of the 24-byte seed that getPostData builds.
     */
    public static byte[] ecodeStr = {0, 0, 0, 0, 0, 0, 0, 0};

    public static String getPostData(String source) {
        DES des = new DES();
        byte[][] d = new byte[3][8];
        String ts = "" + System.currentTimeMillis();
        int longth = Math.abs(r.nextInt()) % 8 + 8;
        String str = "";
        for (int i = 0; i < longth; i++) {
            str = str + Math.abs(r.nextInt()) % 10;
        }
        // The seed is assembled in a fixed order from three 8-byte arrays: this class's, then
        // HttpEngine's, then HttpRequestData's.
        byte[] s = new byte[8 * 3];
        System.arraycopy(SecretJson.ecodeStr, 0, s, 0, 8);
        System.arraycopy(HttpEngine.ecodeStr1, 0, s, 8, 8);
        System.arraycopy(HttpRequestData.ecodeStr2, 0, s, 16, 8);

        // The key depends on the timestamp, which is why the same ts is sent as the stamp field.
        // The derived key must be at least 24 bytes, and it is split into three 8-byte DES keys.
        byte[] pwd = HttpRequestData.genCroptyKey(s, ts);
        System.arraycopy(pwd, 0, d[0], 0, 8);
        System.arraycopy(pwd, 8, d[1], 0, 8);
        System.arraycopy(pwd, 16, d[2], 0, 8);

        try {
            byte[] sourceBytes = source.getBytes("utf-8");
            byte[] encrypted = des.TripleDesEncrypt(d[0], d[1], d[2], sourceBytes);
            String encoded = Base64.encode(encrypted);
            // The Base64 text is URL-encoded so that "+", "/" and "=" survive the form encoding.
            return "data" + "=" + URLEncoder.encode(encoded) + "&stamp"
                    + "=" + ts;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            AppLog.e(
                    "getPostData exception:" + e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * Fills a fresh 16-byte AES key by passing a constant table through util.XorDecrypt.
     */
    private static byte[] tokeys() {
        byte[] keyJson = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0};

        byte[] key = new byte[16];
        util.XorDecrypt(keyJson, key, 16);
        return key;
    }

    /**
     * Returns null for null or empty input and on any failure. Gzip, when requested, is applied
     * before encryption, and getDecEx reverses these steps in the opposite order.
     */
    public static String getPostDataEx(String source, boolean isGZip) {
        String posData = "";
        if (source == null || source.length() == 0) {
            return null;
        }

        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(tokeys(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            byte[] byContent = null;
            if (isGZip) {
                byContent = DevZip.GZipString(source);
            } else {
                byContent = source.getBytes("utf-8");
            }
            byte[] by = cipher.doFinal(byContent);
            posData = android.util.Base64.encodeToString(by, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return posData;
    }

    /**
     * Decodes the Base64 text, decrypts it with the same key and mode, then gunzips or reads it as
     * UTF-8 depending on isGZip. The flag must match the one used when encrypting, or the result
     * is garbled or null.
     */
    public static String getDecEx(String in, boolean isGZip) {
        String content = "";
        if (in == null || in.length() == 0) {
            return null;
        }

        Cipher cipher;
        byte[] decrypted = null;
        try {
            byte[] nByte = android.util.Base64.decode(in, android.util.Base64.NO_WRAP);

            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(tokeys(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypted = cipher.doFinal(nByte);

            if (isGZip) {
                content = DevZip.GUnzipString(decrypted);
            } else {
                content = new String(decrypted, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return content;
    }
}
