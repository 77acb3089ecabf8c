/*
 * Swaps placeholder tokens in a URL for runtime values, using the macro map from the server
 * config. Each map key is a token to look for in the URL. Its value names the source of the
 * replacement, and resolvePlaceholder turns that name into the actual text.
 */
package com.netease.nr.base.misc;

import android.text.TextUtils;

import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.app.SystemUtils;

import java.util.Map;

/**
 * 占位符置换器，对应服务端配置中的占位符。
 */

public class PlaceholderResolver {
    /**
     * 置换掉占位符
     */
    public static String replacePlaceholders(String url) {
        // A null or empty URL is returned as it is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Map<String, String> macroCfg = ServerConfigManager2.getInstance().getMacroCfg();
        if (macroCfg == null || macroCfg.isEmpty()) {
            return url; // 没有占位符配置
        }

        String resolveUrl = url;
        for (Map.Entry<String, String> entry : macroCfg.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }

            // 按占位符的名称获取该占位符映射的值
            if (resolveUrl.contains(entry.getKey())) {
                // Example: with an entry {id} -> deviceId, the URL a?d={id} becomes a?d= followed
                // by the value from SystemUtils.getImei().
                String targetValue = resolvePlaceholder(entry.getValue());
                // A source name that resolves to nothing leaves its token unreplaced in the URL.
                if (TextUtils.isEmpty(targetValue)) {
                    continue;
                }

                // replace treats the key and the target as literal text, so characters such as
                // '.' or '$' match themselves. Keys apply in map order.
                resolveUrl = resolveUrl.replace(entry.getKey(), targetValue);
            }
        }

        // Falls back to the original URL if the result is empty.
        return TextUtils.isEmpty(resolveUrl) ? url : resolveUrl;
    }

    /**
     * Only the source name deviceId resolves. Any other name returns null, so the caller skips it.
     */
    private static String resolvePlaceholder(String placeholder) {
        if (TextUtils.equals(placeholder, "deviceId")) { // 设备id
            return SystemUtils.getImei();
        }

        return null;
    }
}
