/*
 * Thin static wrapper that parses text into a generic type through fastjson.
 */
package com.netease.newsreader.framework.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class FastJsonUtils {

    /**
     * 解析通用对象
     */
    public static final <T> T parseObject(String text, TypeReference<T> type) {
        return JSON.parseObject(text, type);
    }
}
