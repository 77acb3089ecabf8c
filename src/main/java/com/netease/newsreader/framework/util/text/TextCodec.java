/*
 * Forwards the text unchanged to UrlUtils.decode.
 */
package com.netease.newsreader.framework.util.text;

import com.netease.newsreader.framework.json.UrlUtils;

/**
 * 文本解码（%XX 转义）。
 */
public class TextCodec {

    public static String decode(String text) {
        return UrlUtils.decode(text);
    }
}
