/*
 * Static aliases over GsonUtils: Class targets use fromJson2, TypeToken targets use fromJsonType.
 */
package com.netease.newsreader.framework.util;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;

/**
 * json 与对象互转；解析失败为 null。
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtils.fromJson2(json, clazz);
    }

    /**
     * Use this for generic targets such as lists.
     */
    public static <T> T fromJsonByType(String json, TypeToken<T> typeToken) {
        return GsonUtils.fromJsonType(json, typeToken);
    }

    public static String toJson(Object object) {
        return GsonUtils.toJson(object);
    }
}
