/*
 * Thin wrappers around Gson. Parsing returns null for empty input, the safe variants log parse
 * errors and return null, and mergeJson overlays one object's top-level fields onto another's.
 */
package com.netease.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * Json序列化与反序列化，toJson字符串合并
 */

public class JsonUtils {
    public static <T> T fromJson(Gson gson, String json, Class<T> tClass)
            throws JsonSyntaxException {
        if (gson == null || TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, tClass);
    }

    /**
     * Any exception, including JsonSyntaxException, is logged and turned into null, so callers
     * cannot tell bad JSON from empty input.
     */
    public static <T> T fromJsonSafe(Gson gson, String json, Class<T> tClass) {
        try {
            return fromJson(gson, json, tClass);
        } catch (Exception e) {
            Logger.errorWithException("JsonUtils", e);
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> tClass) {
        return fromJsonSafe(new Gson(), json, tClass);
    }

    public static String toJson(Gson gson, Object object) {
        if (gson == null || object == null) {
            return null;
        }
        return gson.toJson(object);
    }

    public static String toJson(Object object) {
        return toJson(new Gson(), object);
    }

    /**
     * This is a shallow merge in which each top-level key of newObj replaces the same key in
     * baseObj: base {"a":1,"b":{"x":1}} and new {"b":{"y":2}} give {"a":1,"b":{"y":2}}. Both
     * arguments must serialize to JSON objects, or getAsJsonObject throws.
     */
    public static String mergeJson(Object baseObj, Object newObj) {
        Gson gson = new Gson();
        JsonObject baseJsonObj = gson.toJsonTree(baseObj).getAsJsonObject();
        JsonObject newJsonObj = gson.toJsonTree(newObj).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : newJsonObj.entrySet()) {
            baseJsonObj.add(entry.getKey(), entry.getValue());
        }
        return baseJsonObj.toString();
    }
}
