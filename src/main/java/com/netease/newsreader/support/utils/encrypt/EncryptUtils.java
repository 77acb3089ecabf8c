/*
 * Hex MD5 digests of strings and files, an MD5 check on files, and the two steps of request
 * signing. getBaseString builds a sorted, URL-encoded query string, and HMACSHA1Encode signs text
 * with a key that getKey can derive as the MD5 of a seed. Digests come out as lowercase hex, and
 * the MD5 methods return an empty string on failure instead of throwing.
 */
package com.netease.newsreader.support.utils.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * MD5 摘要、文件校验与接口签名（HMAC-SHA1）。
 */
public class EncryptUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two hex digits, high nibble first. The 0xF mask discards sign
            // extension, so byte -1 (0xFF) gives "ff".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is treated as unreachable.
            throw new AssertionError(e);
        }
    }

    /**
     * 字符串（UTF-8）的小写十六进制MD5，null 为 ""。
     */
    public static String getMd5Code(String text) {
        if (text == null) {
            return "";
        }
        try {
            return toHex(md5().digest(text.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * 文件内容的小写十六进制MD5，读不到为 ""。
     */
    public static String getMd5Code(File file) {
        // Directories and missing files give "" without anything being opened.
        if (file == null || !file.isFile()) {
            return "";
        }
        MessageDigest digest = md5();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int len;
            // The file is read in 8 KB chunks, so large files are hashed without being loaded
            // whole.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The stream is closed on every path, including after a read error, and a failing
            // close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 文件MD5与给出的值相同（不分大小写）。
     */
    public static boolean verifyFileMD5(String md5, File file) {
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        String code = getMd5Code(file);
        // The comparison ignores case, so an expected value written in uppercase hex still matches
        // the lowercase digest.
        return !TextUtils.isEmpty(code) && md5.equalsIgnoreCase(code);
    }

    /**
     * 签名密钥：种子串的MD5。
     */
    public static String getKey(String seed) {
        return getMd5Code(seed);
    }

    /**
     * 按键排序后拼成 k1=v1&amp;k2=v2，值经 URL 编码，null 值写成空串。
     */
    public static String getBaseString(Map<String, String> params) throws UnsupportedEncodingException {
        // Keys are sorted in String natural order (case-sensitive, uppercase before lowercase), so
        // the output does not depend on the map's iteration order. For example, {b=2, a=x y} gives
        // a=x+y&b=2.
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = params.get(key);
            // Only values are URL-encoded; keys are appended as they are.
            sb.append(key).append('=').append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * HMAC-SHA1 签名，Base64（无换行）输出。
     */
    public static String HMACSHA1Encode(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        // Both the key and the data are taken as UTF-8 bytes. The 20-byte MAC is Base64-encoded
        // into a 28-character string.
        return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
