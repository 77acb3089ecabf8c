/*
 * Formats OkHttp headers as text for network logs.
 */
package com.netease.newsreader.framework.log;

import okhttp3.Headers;

/**
 * 网络日志的格式化。
 */
public class LogFormatUtils {

    /**
     * 每个头一行，形如 "name:value"；null 为 ""。
     */
    public static String format(Headers headers) {
        if (headers == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = headers.size(); i < size; i++) {
            // Each header is preceded by a newline, so non-empty output starts with '\n' and can
            // be appended after a request line; empty headers give "".
            sb.append('\n').append(headers.name(i)).append(':').append(headers.value(i));
        }
        return sb.toString();
    }
}
