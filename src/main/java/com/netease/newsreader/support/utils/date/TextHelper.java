/*
 * A single static normalizer that maps null to an empty string and trims whitespace from
 * everything else.
 */
package com.netease.newsreader.support.utils.date;

/**
 * 文本规整。
 */
public class TextHelper {

    /**
     * null 为 ""，其余去掉首尾空白。
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
