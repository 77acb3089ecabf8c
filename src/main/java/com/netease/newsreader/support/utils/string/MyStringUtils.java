package com.netease.newsreader.support.utils.string;

import android.text.TextUtils;

/**
 * 拼接分享文案的工具。
 */
public class MyStringUtils {

    /**
     * 在 builder 后追加 prefix、加书名号的 text 与 suffix；text 为空时只追加 prefix 与 suffix。
     */
    public static StringBuilder appendQuoted(StringBuilder builder, String text, String prefix, String suffix) {
        if (prefix != null) {
            builder.append(prefix);
        }
        if (!TextUtils.isEmpty(text)) {
            builder.append('《').append(text).append('》');
        }
        if (suffix != null) {
            builder.append(suffix);
        }
        return builder;
    }
}
