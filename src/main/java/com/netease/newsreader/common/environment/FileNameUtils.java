/*
 * Turns URLs and app names into strings for the file system. Cache keys come from UrlUtils, file
 * names from the last URL segment with unsafe characters replaced, and APK names from name and
 * version.
 */
package com.netease.newsreader.common.environment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.newsreader.framework.json.UrlUtils;

public class FileNameUtils {

    /**
     * 生成文件缓存key
     */
    public static String toCacheKey(@NonNull String fullUrl) {
        if (TextUtils.isEmpty(fullUrl)) {
            return fullUrl;
        }

        return UrlUtils.getCacheKey(fullUrl);
    }

    public static String getFileName(@NonNull String fullUrl) {
        if (TextUtils.isEmpty(fullUrl)) {
            return "";
        }

        String name = fullUrl.substring(fullUrl.lastIndexOf("/") + 1);
        name = name.replaceAll("[:/\\?&]", "_");
        // A name longer than 255 characters is cut to its first 254.
        if (name.length() > 255) {
            return name.substring(0, 254);
        }

        return name;
    }

    @Nullable
    public static String buildApkName(@NonNull String appName, String appVersion) {
        if (TextUtils.isEmpty(appName)) {
            return null;
        }
        // For example, "news" and "1.0" give "news_1.0.apk".
        return new StringBuilder(appName).append("_").append(appVersion).append(".apk").toString();
    }
}
