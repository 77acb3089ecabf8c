package com.netease.vopen.utils;

import android.net.Uri;

import java.math.BigDecimal;
import java.util.Map;

public class StringUtil {

    /**
     * Price text without trailing zeros: 12.50 -> "12.5", 12.00 -> "12".
     */
    public static String removeZero(float value) {
        String text = new BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
        return text;
    }

    /**
     * Appends the params to the url as query parameters (URL-encoded); null or empty params leave
     * the url as it is.
     */
    public static String appendUrl(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
