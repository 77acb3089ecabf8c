package com.netease.newsreader.common.sns.util;

import android.text.TextUtils;

import com.netease.newsreader.common.constants.UrlConfig;

/**
 * Page urls of shared content.
 */
public class SnsUrlUtils {

    /**
     * The page of a reader (recommend) detail: news/rec/{id}.html, the form UrlRouter opens as
     * that detail. Empty for an empty id.
     */
    public static String buildDetailUrl(String recommendId) {
        if (TextUtils.isEmpty(recommendId)) {
            return "";
        }
        return UrlConfig.C_M_HOST + "news/rec/" + recommendId + ".html";
    }
}
