/*
 * Reads a web page's display settings from its URL query and parses color strings with a fallback.
 * parseUrlParam builds a UrlParam from either the n_tm=ff flag or the __wv_ns value, and returns
 * null when the URL has neither or cannot be parsed.
 */
package com.netease.sdk.utils;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.sdk.h5default.bean.UrlParam;

import java.net.URL;
import java.net.URLDecoder;

/**
 * 通过URL的参数控制显示效果
 */

public class UrlParamUtils {

    /**
     * A null, empty or unparsable color falls back to defaultValue instead of throwing.
     */
    public static int parseColorOrDefault(String color, int defaultValue) {
        try {
            return TextUtils.isEmpty(color) ? defaultValue : Color.parseColor(color);
        } catch (Exception e) {
            Logger.debug("CommonUtils", "\u989c\u8272\u8f6c\u5316\u9519\u8bef:" + color);
            return defaultValue;
        }
    }

    public static UrlParam parseUrlParam(String url) {
        UrlParam urlParam = null;
        try {
            URL origin = new URL(url);
            String query = origin.getQuery();
            if (TextUtils.isEmpty(query)) {
                return null;
            }
            // n_tm=ff：精简模式，不使用默认导航栏
            if(query.contains("n_tm=ff")){
                urlParam = new UrlParam();
                urlParam.setLiteOnly(true);
                urlParam.setNavDefBarMode(false);
            }else if (query.contains("__wv_ns=")) {
                urlParam = new UrlParam();
                String params = Uri.parse(url).getQueryParameter("__wv_ns");
                if (TextUtils.isEmpty(params)) {
                    // An empty __wv_ns value returns a UrlParam with default fields rather than
                    // null.
                    return urlParam;
                }
                // The limit of 4 keeps any extra underscores inside the last part. For example,
                // "l_ffffff_000000_0" gives navDefBarMode false, background "ffffff", title color
                // "000000" and a hidden title.
                String[] split = params.trim().split("_", 4);
                if (split.length < 4) {
                    if (split.length == 1 && TextUtils.equals(split[0], "l")) {
                        urlParam.setLiteOnly(true);
                        urlParam.setNavDefBarMode(false);
                        return urlParam;
                    } else {
                        Logger.debug("CommonUtils", url + "\u53c2\u6570\u4e0d\u5408\u6cd5: \u6307\u5b9a\u53c2\u6570\u5c0f\u4e8e4\u4e2a");
                        return null;
                    }
                }

                urlParam.setNavDefBarMode(!TextUtils.equals(split[0], "l"));
                urlParam.setBackgroundColor(split[1]);
                urlParam.setTitleColor(split[2]);
                urlParam.setTitleVisible(!TextUtils.equals(split[3], "0"));
            }
        } catch (Exception e) {
            // A malformed URL ends up here, and the method returns null because urlParam is still
            // unset.
            Logger.debug("CommonUtils", e.toString());
        }
        return urlParam;
    }

    /**
     * Percent-decodes the string as UTF-8; a '+' also becomes a space.
     */
    public static String decodeUrl(String url) throws Exception {
        return URLDecoder.decode(url, "utf-8");
    }

}
