/*
 * Collects static helpers for URL encoding and decoding, URL path parsing, HTML-to-text
 * conversion, size parsing and MD5 hashing. The MD5 helpers all forward to digest, which encodes
 * the text as UTF-8 and returns lowercase hex. The HTML helpers remove tags with a regex first and
 * then pass the text to a lookup translator for entity replacement.
 */
package com.netease.newsreader.framework.json;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 网址、文本与数字的常用转换。
 */
public class UrlUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private static final CharSequenceTranslator HTML_UNESCAPE = new LookupTranslator(
            new String[]{"&amp;", "&"}, new String[]{"&lt;", "<"}, new String[]{"&gt;", ">"},
            new String[]{"&quot;", "\""}, new String[]{"&apos;", "'"}, new String[]{"&#39;", "'"},
            new String[]{"&nbsp;", " "});

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * 解码%XX转义；不合法的转义原样保留，'+'不变。
     */
    public static String decode(String text) {
        // Uri.decode reads escapes as UTF-8.
        return text == null ? null : Uri.decode(text);
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            // URLEncoder uses form encoding, so a space becomes '+', not %20, which decode will
            // not turn back into a space.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so in practice this branch returns the input
            // unchanged only in theory.
            return text;
        }
    }

    /**
     * 无法解析时为0。
     */
    public static long parseLong(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(String text) {
        return parseLong(text);
    }

    /**
     * "512"、"64K"、"2M" 换算为字节数，无法解析时为0。
     */
    public static int parseSize(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        String value = text.trim().toUpperCase();
        int unit = 1;
        // "KB" also ends with "B", so both endsWith checks are needed; a bare "B" suffix keeps
        // unit 1.
        if (value.endsWith("K") || value.endsWith("KB")) {
            unit = 1024;
        } else if (value.endsWith("M") || value.endsWith("MB")) {
            unit = 1024 * 1024;
        }
        // Strips any run of trailing K, M or B, so "64K" becomes 64 × 1024 = 65536 and "2MB"
        // becomes 2 × 1048576 = 2097152, while "1.5M" fails to parse and gives 0.
        value = value.replaceAll("[KMB]+$", "");
        return (int) (parseLong(value) * unit);
    }

    /**
     * 网址最后一段（去掉参数与锚点）。
     */
    public static String getFileName(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String path = stripQuery(url);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 链接最后一段去掉扩展名，作为链接的id。
     */
    public static String parseLinkId(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 keeps a name that starts with '.', such as ".cfg", unchanged.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 去掉首尾空白、锚点与末尾的'/'。
     */
    public static String formatUrl(String url) {
        if (isEmpty(url)) {
            return url;
        }
        String result = url.trim();
        int hash = result.indexOf('#');
        if (hash >= 0) {
            result = result.substring(0, hash);
        }
        // Removes every trailing slash, so "a.com//" becomes "a.com".
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static boolean isValidUrl(String url) {
        return !isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    /**
     * 去掉html标签并还原实体。
     */
    public static String toPlainText(String html) {
        if (isEmpty(html)) {
            return html;
        }
        // Tags are removed before entities are replaced, so "&lt;b&gt;" survives as the literal
        // text "<b>" instead of being stripped.
        return HTML_UNESCAPE.translate(html.replaceAll("<[^>]*>", ""));
    }

    /**
     * 纯文本并把连续空白合成一个空格。
     */
    public static String formatText(String html) {
        if (isEmpty(html)) {
            return html;
        }
        return toPlainText(html).replaceAll("\\s+", " ").trim();
    }

    /**
     * 非ASCII字符写成\\uXXXX。
     */
    public static String encodeUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 127) {
                sb.append("\\u").append(String.format("%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String join(String separator, List<String> items) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    public static byte[] toBytes(String text, Charset charset) {
        // Null becomes no bytes, so digest(null) gives the same hash as "".
        return text == null ? new byte[0] : text.getBytes(charset);
    }

    public static String bytesToHex(byte[] bytes, boolean upperCase) {
        char[] digits = upperCase ? HEX_UPPER : HEX_LOWER;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xF after the shift removes sign extension; for example, byte 0xAB,
            // which is negative in Java, gives 'a' then 'b'.
            out[i * 2] = digits[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = digits[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /**
     * 小写十六进制MD5。
     */
    public static String digest(String text) {
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(toBytes(text, UTF8)), false);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch signals an impossible state
            // instead of returning null.
            throw new AssertionError(e);
        }
    }

    public static String md5(String text) {
        return digest(text);
    }

    public static String toMd5Code(String text) {
        return digest(text);
    }

    public static String hash(String text) {
        return digest(text);
    }

    /**
     * 缓存文件名：网址的MD5。
     */
    public static String getCacheKey(String url) {
        return digest(url);
    }

    private static String stripQuery(String url) {
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        // Whichever of '?' or '#' appears first ends the path, so "p#a?b" becomes "p".
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }
}
