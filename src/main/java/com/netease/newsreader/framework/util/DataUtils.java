/*
 * Forwards json parsing to GsonUtils.fromJsonType; the TypeToken carries the full generic type,
 * such as a list of beans.
 */
package com.netease.newsreader.framework.util;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;

/**
 * 按泛型类型解析 json；失败为 null。
 */
public class DataUtils {

    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        return GsonUtils.fromJsonType(json, typeToken);
    }
}
