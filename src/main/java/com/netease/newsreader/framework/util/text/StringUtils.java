/*
 * A null sequence and a zero-length sequence both count as empty.
 */
package com.netease.newsreader.framework.util.text;

/**
 * 字符串判断。
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
