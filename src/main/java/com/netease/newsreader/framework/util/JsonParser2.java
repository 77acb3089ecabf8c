/*
 * Static aliases over GsonUtils that add no handling of their own. Class targets go to fromJson2,
 * TypeToken targets go to fromJsonType, and toJson forwards to GsonUtils.toJson.
 */
package com.netease.newsreader.framework.util;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.framework.network.GsonUtils;

/**
 * json 与对象互转；解析失败为 null。
 */
public class JsonParser2 {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtils.fromJson2(json, clazz);
    }

    /**
     * This overload is for generic targets, whose type arguments a Class cannot carry; it behaves
     * the same as fromJsonType.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GsonUtils.fromJsonType(json, typeToken);
    }

    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        return GsonUtils.fromJsonType(json, typeToken);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return GsonUtils.fromJson2(json, clazz);
    }

    public static String toJson(Object object) {
        return GsonUtils.toJson(object);
    }
}
