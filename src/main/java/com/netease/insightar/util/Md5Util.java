/*
 * Produces identifiers: a short random id taken from a UUID, and lowercase hex MD5 digests of
 * strings. md5 encodes the text as UTF-8 and hands the bytes to toMd5Hex.
 */
package com.netease.insightar.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.UUID;

public class Md5Util {
    public static String generateShortId() {
        // A UUID string begins with eight hex digits, so the result is those eight random
        // characters.
        return UUID.randomUUID().toString().substring(0, 8);
    }

    public static String md5(String in) {
        // Null, empty or whitespace-only input gives null instead of a digest.
        if (in == null || in.trim().length() < 1) {
            return null;
        }

        String md5 = null;
        try {
            byte[] input = in.getBytes("UTF-8");
            md5 = toMd5Hex(input);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return md5;
    }

    private static String toMd5Hex(byte[] input) {

        final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // 接收字节数组，并转化成md5加密的32位16进制数
        String strMd5 = null;
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            // 计算后获得字节数组
            byte[] bytes = md.digest();
            // 把数组每一字节换成16进制连成md5字符串
            int l = bytes.length;
            // MD5 yields 16 bytes, so the array holds 32 hex characters.
            char[] out = new char[l << 1];
            for (int i = 0, j = 0; i < l; i++) {
                // Masking before shifting removes sign extension: byte 0xAB (-85) gives 0xA0 >>> 4
                // = 10, so 'a', then 0x0B = 11, so 'b'.
                out[j++] = DIGITS[(0xF0 & bytes[i]) >>> 4];
                out[j++] = DIGITS[0x0F & bytes[i]];
            }
            // 返回字符串
            strMd5 = new String(out);
        } catch (Exception e) {
            // On failure strMd5 stays null, and that null is returned.
            e.printStackTrace();
        }
        return strMd5;
    }


    private static String toMd5HexString(byte[] input) {
        String strMd5 = "";
        try {
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算后获得字节数组
            byte[] bytes = md.digest(input);
            // 把数组每一字节换成16进制连成md5字符串
            StringBuffer sb = new StringBuffer();
            for (byte b : bytes) {
                sb.append(Integer.toHexString((b & 0xF0) >>> 4));
                sb.append(Integer.toHexString(b & 0x0F));
            }
            strMd5 = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMd5;
    }
}
