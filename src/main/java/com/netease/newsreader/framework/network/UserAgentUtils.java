/*
 * Builds the HTTP User-Agent once from a fixed app version and device facts, then caches it in a
 * static field. The result reads NewsApp/58.0 Android/<os> NewsAppLite/<channel>
 * (<manufacturer>/<model>), and any part that holds an unsafe char is left empty.
 */
package com.netease.newsreader.framework.network;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.DeviceUtils;
import com.netease.cm.core.utils.SystemUtils;

public class UserAgentUtils {

    private static String userAgent;

    /**
     * Fixed text placed around each value in order; indexes 0 to 5 are appended in getUserAgent.
     */
    public static final String[] uaSegments = { "NewsApp/", " Android/", " NewsAppLite/", " (", "/", ")" };

    public static String getUserAgent() {
        // The cache is rebuilt only while it is null or empty.
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        StringBuilder builder = new StringBuilder(uaSegments[0]);
        builder.append(sanitizeHeader("58.0")).append(uaSegments[1]);
        builder.append(sanitizeHeader(SystemUtils.getOsVersion())).append(uaSegments[2]);
        builder.append(sanitizeHeader(DeviceUtils.getChannel())).append(uaSegments[3]);
        builder.append(sanitizeHeader(SystemUtils.getManufacturer())).append(uaSegments[4]);
        builder.append(sanitizeHeader(SystemUtils.getModel())).append(uaSegments[5]);
        userAgent = builder.toString();
        return userAgent;
    }

    /**
     * 对请求头里相关的字段的值做安全检查，含有不安全的字符时返回空串
     */
    private static String sanitizeHeader(String value) {
        // A bad char blanks the whole value rather than being stripped: "Pixel\n" gives "". Tab
        // and printable ASCII pass; control chars below 0x20 and anything from 0x7f up, including
        // non-ASCII letters, fail.
        int length = value.length();
        for (int i = 0; i < length; i++) {
            final char c = value.charAt(i);
            if ((c <= 0x1F && c != '\t') || c >= 0x7f) {
                Logger.log("HTTPUtils", "header value check fail!! value=" + value);
                return "";
            }
        }
        return value;
    }
}
