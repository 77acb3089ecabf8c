/*
 * Static string helpers used across the app. They cover encoding for transport (a service-based
 * Base64 step, then UTF-8 URL encoding), ratio and size formatting through DecimalFormat, and
 * lenient int and long parsing with defaults. They also cover MD5 hex digests, asset reading, and
 * length measures in which each CJK ideograph counts as two units: by GBK bytes in
 * truncateByBytes, and by a regex match in weightedLength and truncateWeighted. Most methods
 * swallow failures and fall back to an empty string, null, zero, a default or the input itself
 * rather than throwing. md5 instead turns a missing digest algorithm into an AssertionError.
 * Several members near the end are one-line aliases for others.
 */
package com.netease.newsreader.support.utils.date;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.api.base64.IBase64Api;
import com.netease.newsreader.support.service.SdkToggle;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5. Full-width
     * punctuation and other scripts fall outside it and weigh one.
     */
    private static String chineseCharRegex = "[\\u4e00-\\u9fa5]";
    /**
     * Compiled once and reused by countChineseChars, which builds a fresh Matcher on each call.
     */
    private static Pattern chinesePattern = Pattern.compile(chineseCharRegex);

    /**
     * Passes value and rule to the Base64 service's decodeStringWithKey and returns its output.
     * Null gives an empty string, and a RuntimeException from the service returns value unchanged.
     */
    public static String encodeBase64(String value, String rule) {
        String ret = "";
        try {
            if (value == null) {
                return "";
            }
            ret = SdkToggle.getService(IBase64Api.class).decodeStringWithKey(value, rule);
        } catch (RuntimeException e) {
            ret = value;
        }

        return ret;
    }

    /**
     * Appends prefix + value + suffix to builder when value is not empty.
     */
    public static void appendWithAffix(StringBuilder builder, String value, String prefix, String suffix) {
        if (builder != null && value != null && value.length() > 0) {
            builder.append(prefix).append(value).append(suffix);
        }
    }

    /**
     * Null or empty input gives an empty string without calling URLEncoder. Any encoding failure
     * also yields an empty string, so callers cannot tell the two apart.
     */
    public static String urlEncode(String value) {
        String ret = "";
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                ret = "";
            }
        }
        return ret;
    }

    /**
     * Runs value through encodeBase64 with the key "utf-8", then URL-encodes the result. Both
     * steps already catch their own failures, so null input becomes an empty string and a service
     * failure URL-encodes the raw value.
     */
    public static String encodeForTransport(String value) {
        String encoded;
        try {
            encoded = encodeBase64(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
        try {
            return urlEncode(encoded);
        } catch (Exception e) {
            return encoded;
        }
    }

    /**
     * 获得两个数值比值的浮点表示
     *
     * @param a            分子值
     * @param b            作为分母的值
     * @param decimalWidth 设置小数点位数
     * @return 按 decimalWidth 格式化后的float型数值, 无法计算时返回0
     */
    public static float ratioAsFloat(int a, long b, String decimalWidth) {
        // Round-trips through text so the float carries the rounding of decimalWidth: a=1, b=3 and
        // pattern "0.00" give "0.33", which is parsed back to 0.33f. A zero denominator or a bad
        // pattern gives null here and 0 below.
        String rate = formatRatio(a, b, decimalWidth);
        if (TextUtils.isEmpty(rate)) {
            // Zero as default
            return 0;
        }
        try {
            // Parsing with the same pattern uses the same default-locale symbols, such as the
            // decimal separator, that formatted rate.
            return new DecimalFormat(decimalWidth).parse(rate).floatValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Returns null, not an empty string, when decimalWidth is not a valid DecimalFormat pattern.
     */
    public static String formatFloat(float f, String decimalWidth) {
        try {
            DecimalFormat format = new DecimalFormat(decimalWidth);
            return format.format(f);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * 获得两个数值比值的格式化表示
     *
     * @param a            分子值
     * @param b            作为分母的值
     * @param decimalWidth 设置小数点位数
     * @return 按 decimalWidth 格式化后的字符串, 分母为0或格式无效时返回null
     */
    public static String formatRatio(int a, long b, String decimalWidth) {
        float rate = 0;
        if (b == 0) {
            return null;
        } else {
            // Division is done in float, so a=1 and b=4 give 0.25 rather than integer 0. The shown
            // digits are rounded with DecimalFormat's default HALF_EVEN mode.
            rate = ((float) a) / b;
        }

        try {
            DecimalFormat format;
            format = new DecimalFormat(decimalWidth);
            return format.format(rate);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toStringSafe(Object obj) {
        return obj != null ? obj.toString() : "";
    }

    /**
     * 解析String字符串类型到int类型
     *
     * @param str int类型的默认值是0
     * @return 返回转换后的int类型数字
     */
    public static int parseIntOrZero(String str) {
        return parseIntOrDefault(str, 0);
    }

    /**
     * 解析String字符串类型到int类型
     *
     * @param str          传入的字符串
     * @param defaultValue 设定的默认值
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        int value = defaultValue;

        if (!TextUtils.isEmpty(str)) {
            try {
                // Integer.valueOf accepts a leading sign, so "-5" parses. Values outside int range
                // or containing spaces fall back to defaultValue after the stack trace is printed.
                value = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static String md5(String string) {
        try {
            // Hashes the UTF-8 bytes of string and hex-encodes the 16-byte digest. Every Java
            // platform must provide MD5, so the AssertionError marks a state that should not
            // occur.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(UrlUtils.toBytes(string, UTF8));
            return UrlUtils.bytesToHex(bytes, false);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the asset as UTF-8 by allocating available() bytes and issuing one read. Returns null
     * when the asset cannot be opened or read.
     */
    public static String readAssetFile(String fileName) {
        String content = null;
        InputStream is = null;
        try {
            is = CoreContext.getContext().getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            content = new String(buffer, "UTF-8");
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return content;
    }

    //格式化单位M
    public static String formatSizeMb(int sizeKb) {
        // Treats the argument as kilobytes: 1536 becomes 1.5 and prints as "1.5 M ", with one
        // optional fraction digit and a trailing space. Zero or negative sizes print just "0".
        if (sizeKb <= 0) {
            return "0";
        } else {
            DecimalFormat df = new DecimalFormat(".# M ");
            return df.format(sizeKb / 1024f);
        }
    }


    /**
     * 按照 Gbk 编码方式统计指定字符串的字节数, 并截取[0,maxBytes]区间的子串。中文占两个字节,
     * 被截断的中文整个舍弃
     *
     * @param original 原始的字符串
     * @param maxBytes Gbk字节数上限 ( 包含该字节数 )
     */
    public static String truncateByBytes(String original, int maxBytes) {
        // A limit of zero returns an empty string even for null input. Otherwise a null or empty
        // original is returned as given.
        if(0==maxBytes)
            return "";
        if (null != original && original.length()!=0) {
            try {
                // GBK encodes ASCII as one byte with the high bit clear, and each Chinese
                // character as two bytes whose first byte is negative as a Java byte. The loop
                // below tests for that.
                byte[] targets = original.getBytes("GBK");
                int targetLen = targets.length;
                if (targetLen <= maxBytes)
                    return original;
                int nGbkCnChars = 0;
                int nGbkEnChars = 0;
                int index = 0;
                // 最后一次计数的字符起始位置, 该字符不包含在结果中
                int end = 0;
                // Each pass records the start of the character about to be counted, then counts
                // it. The loop stops once the total exceeds maxBytes or the bytes run out, and the
                // last counted character is dropped. For "a中b" with maxBytes 3 the bytes are
                // 1+2+1: after 'a' and '中' the total is 3, then 'b' starts at 3 and brings it to
                // 4, so the result is bytes [0,3), "a中".
                while (index < targetLen && nGbkCnChars * 2 + nGbkEnChars <= maxBytes) {
                    end = index;
                    if (targets[index] >= 0) {
                        ++nGbkEnChars;
                    } else {
                        ++nGbkCnChars;
                        ++index;
                    }
                    ++index;
                }
                return new String(targets, 0, end, "GBK");
            } catch (UnsupportedEncodingException e) {
                return original;
            }
        } else {
            return original;
        }
    }

    /**
     * Throws NullPointerException on null input. Returns 0 only if the platform lacks GBK.
     */
    public static int gbkByteLength(String originString) {
        try {
            return originString.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }

    /**
     * 解析并格式化评论数，阅读数，点赞数等，为空或无法解析时返回空串
     */
    public static String formatCountString(Context context, String countString) {

        if (TextUtils.isEmpty(countString) || context == null) {
            return "";
        }

        String result = "";

        try {

            // Non-numeric or out-of-range input is swallowed and leaves result as an empty string.
            result = formatCount(Integer.parseInt(countString));

        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * 小于1万显示真实值，1万及以上以万为单位，1亿及以上以亿为单位，保留一位小数（为0时不显示）
     */
    public static String formatCount(Context context, String countString) {
        return formatCountString(context, countString);
    }

    /**
     * Below 10,000 the value is printed as is, and non-positive values show as 0. Larger values
     * are cut to tenths of the unit by integer division, so digits are truncated, never rounded.
     * For example, 123,456 becomes 123, remainder 3 and count 12, giving "12.3万", and 150,000,000
     * gives "1.5亿". A zero tenth is left out, so 120,000 prints "12万".
     */
    public static String formatCount(int count) {
        int remainder = 0;
        StringBuilder builder = new StringBuilder();
        if (count <= 0) {
            count = 0;
        } else if (count >= 100000000) {
            count = count / 10000000;
            remainder = count % 10;
            count /= 10;
            builder.append("\u4EBF");
        } else if (count >= 10000) {
            count = count / 1000;
            remainder = count % 10;
            count /= 10;
            builder.append("\u4E07");
        }

        // The unit goes in first, then the fraction and the whole part are inserted in front of
        // it. This builds count, '.', remainder and unit from right to left.
        if (remainder != 0) {
            builder.insert(0, remainder);
            builder.insert(0, ".");
        }

        builder.insert(0, count);
        return builder.toString();
    }

    /**
     * 解析String字符串类型到long类型
     *
     * @param str long类型的默认值是0
     * @return 返回转换后的long类型数字
     */
    public static long parseLongOrZero(String str) {
        return parseLongOrDefault(str, 0);
    }

    /**
     * 解析String字符串类型到long类型
     *
     * @param str          传入的字符串
     * @param defaultValue 设定的默认值
     */
    public static long parseLongOrDefault(String str, long defaultValue) {
        long value = defaultValue;

        // isDigitsOnly rejects signs, so "-5" returns defaultValue. The catch still covers digit
        // strings too long for a long.
        if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
            try {
                value = Long.parseLong(str);
            } catch (NumberFormatException e) {
                value = defaultValue;
            }
        }
        return value;
    }

    /**
     * 计算已输入文字的加权值，对于中文字符，加权按照两个计算，英文字母，标点等，按照一个计算。
     */
    public static int weightedLength(String strInput) {
        if (UrlUtils.isEmpty(strInput))
            return 0;
        // Each ideograph matched by the regex adds one on top of the plain length: "ab中" is 3
        // chars plus 1, a weight of 4. Characters outside the regex range count by their UTF-16
        // char units.
        int weightedCount = countChineseChars(strInput);
        int strCnt = strInput.length();
        int cnt = strCnt + weightedCount;

        return cnt;
    }

    /**
     * 统计汉字的个数
     */
    public static int countChineseChars(String strInput) {
        if (UrlUtils.isEmpty(strInput))
            return 0;
        Matcher matcher = chinesePattern.matcher(strInput);
        int chineseCount = 0;
        while (matcher.find()) {
            // groupCount() is 0 because the pattern has no capturing groups, so each match adds
            // exactly one.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                ++chineseCount;
            }
        }
        return chineseCount;
    }

    /**
     * 该字符串是否是一个长度为一的单个汉字
     *
     * @return 是一个长度为一的单个汉字，返回true，否则返回false
     */
    public static boolean isSingleChineseChar(String strInput) {
        if (UrlUtils.isEmpty(strInput))
            return false;
        if (strInput.length() > 1)
            return false;
        // Needs a full match on a string of at most one char, so only a lone ideograph in the
        // regex range returns true.
        Pattern pattern = Pattern.compile(chineseCharRegex);
        Matcher matcher = pattern.matcher(strInput);
        return matcher.matches();
    }

    /**
     * 省略某位置后面的字符串为省略号
     *
     * @param text      文字或Charsequence
     * @param kept_char 保留字符数
     * @return String
     */
    public static String ellipsize(CharSequence text, int kept_char) {
        // Counts kept_char in UTF-16 chars and appends a single ellipsis character after the kept
        // prefix. Text that CollectionUtils reports as empty yields an empty string.
        if (!CollectionUtils.isNotEmpty(text))
            return "";
        if (text.length() <= kept_char) {
            return text.toString();
        } else {
            return TextUtils.substring(text, 0, kept_char) + "\u2026";
        }
    }

    /**
     * Keeps the longest prefix whose weight, two per ideograph and one per other char, does not
     * exceed kept_weight, then appends three dots. Text within the limit is returned unchanged.
     * With kept_weight 3, "中中a" weighs 5: the first 中 brings the total to 2 and the second to 4,
     * so the result is "中...". The dots do not count toward kept_weight.
     */
    public static String truncateWeighted(String text, int kept_weight){
        if (UrlUtils.isEmpty(text)) {
            return "";
        }
        int currentWeight = weightedLength(text);
        if(currentWeight > kept_weight){
            StringBuffer data = new StringBuffer();
            int index = 0;
            currentWeight = 0;
            while(currentWeight <= kept_weight && index < text.length()){
                char c = text.charAt(index);
                if (isSingleChineseChar(String.valueOf(c))) {
                    currentWeight += 2;
                } else {
                    currentWeight += 1;
                }
                if(currentWeight > kept_weight){
                    return data.toString() + "...";
                }
                data.append(c);
                ++index;
            }
            return data.toString() + "...";
        }
        return text;
    }

    /**
     * Appends leftTag, text and rightTag only when text is non-empty and sb is non-null, and
     * returns sb so calls can be chained. A null sb comes back as null.
     */
    public static StringBuilder appendQuoted(StringBuilder sb, String text, String leftTag, String rightTag) {
        if (!TextUtils.isEmpty(text) && sb != null) {
            // 两端标记都为空时默认使用书名号
            if (TextUtils.isEmpty(leftTag)
                    && TextUtils.isEmpty(rightTag)) {
                leftTag = "\u300A";    // 《
                rightTag = "\u300B";   // 》
            }
            sb.append(leftTag);
            sb.append(text);
            sb.append(rightTag);
        }
        return sb;
    }

    /**
     * Alias of weightedLength. cutString and appendWrapped below likewise delegate unchanged.
     */
    public static int getCharCount(String text) {
        return weightedLength(text);
    }

    public static String cutString(String text, int keptWeight) {
        return truncateWeighted(text, keptWeight);
    }

    public static StringBuilder appendWrapped(StringBuilder sb, String text, String leftTag, String rightTag) {
        return appendQuoted(sb, text, leftTag, rightTag);
    }
}
