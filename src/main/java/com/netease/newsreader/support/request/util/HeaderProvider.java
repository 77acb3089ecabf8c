/*
 * Supplies header name-value pairs for a given request URL; implementations decide the mapping.
 */
package com.netease.newsreader.support.request.util;

import java.util.Map;

/**
 * 按url提供请求的头部信息
 */
public interface HeaderProvider {
    Map<String, String> getHeaders(String url);
}
