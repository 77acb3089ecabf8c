/*
 * Static helpers that convert between JSON and Java objects with Gson. The WithGson methods do the
 * work and return null for a null Gson, empty text or a null token; the Safe methods wrap them and
 * log and swallow any exception; the short-named entry points build a new Gson on each call. A
 * nested deserializer turns JSON into plain maps, lists and values, keeping integral numbers as
 * Long.
 */
package com.netease.newsreader.framework.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@SuppressWarnings("unused")
public class GsonUtils {

    /**
     * Throws JsonSyntaxException on malformed JSON; use the Safe variants to get null instead.
     */
    public static <T> T fromJsonWithGson(Gson gson, String json, Class<T> clazz) throws JsonSyntaxException {
        return gson == null || TextUtils.isEmpty(json) ? null : gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonTypeWithGson(Gson gson, String json, TypeToken<T> typeToken) throws JsonSyntaxException {
        return gson == null || TextUtils.isEmpty(json) || typeToken == null ? null : (T) gson.fromJson(json, typeToken.getType());
    }

    /**
     * Logs any failure under the "JsonUtils" tag and returns null, so callers cannot tell bad JSON
     * from empty input.
     */
    public static <T> T fromJsonSafe(Gson gson, String json, Class<T> clazz) {
        try {
            return fromJsonWithGson(gson, json, clazz);
        } catch (Exception e) {
            Logger.logError("JsonUtils", e);
            return null;
        }
    }

    /**
     * Builds a default Gson per call, so no custom adapters apply here.
     */
    public static <T> T fromJson2(String json, Class<T> clazz) {
        return fromJsonSafe(new Gson(), json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson2(json, clazz);
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return fromJsonType(json, typeToken);
    }

    public static <T> T fromJsonTypeSafe(Gson gson, String json, TypeToken<T> typeToken) {
        try {
            return fromJsonTypeWithGson(gson, json, typeToken);
        } catch (Exception e) {
            Logger.logError("JsonUtils", e);
            return null;
        }
    }

    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) {
        return fromJsonTypeSafe(new Gson(), json, typeToken);
    }

    /**
     * Unlike the string variants, has no null or empty guard; a null element or token fails inside
     * the try and yields null.
     */
    public static <T> T fromJsonElementType(JsonElement jsonElement, TypeToken<T> typeToken) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonElement, typeToken.getType());
        } catch (Exception e) {
            Logger.logError("JsonUtils", e);
            return null;
        }
    }

    public static <T> T fromJsonElement(JsonElement jsonElement, Class<T> clazz) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonElement, clazz);
        } catch (Exception e) {
            Logger.logError("JsonUtils", e);
            return null;
        }
    }

    /**
     * Registers the map deserializer only for Map<String, Object>, so integral numbers inside such
     * maps come back as Long rather than Double. Any failure, including a top-level array that
     * cannot be cast to Map, is logged and gives null.
     */
    public static <T> T fromJsonWithMapAdapter(String json, TypeToken<T> typeToken) {
        GsonBuilder builder = new GsonBuilder();
        TypeToken<Map<String, Object>> mapToken = new TypeToken<Map<String, Object>>() {
        };
        builder.registerTypeAdapter(mapToken.getType(), new MapDeserializer());
        try {
            Gson gson = builder.create();
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            Logger.logError("JsonUtils", e);
            return null;
        }
    }

    public static <T> String toJsonType(Object obj, TypeToken<T> typeToken) {
        Gson gson = new Gson();
        return toJsonTypeWithGson(gson, obj, typeToken);
    }

    public static <T> String toJsonTypeWithGson(Gson gson, Object object, TypeToken<T> typeToken) {
        return gson == null || object == null || typeToken == null ? null : gson.toJson(object,
                typeToken.getType());
    }

    public static String toJsonWithGson(Gson gson, Object object) {
        return gson == null || object == null ? null : gson.toJson(object);
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return toJsonWithGson(gson, object);
    }

    /**
     * Serializes both objects to trees and copies every member of app into src's tree, so a key
     * present in both takes app's value. Both objects must serialize to JSON objects, otherwise
     * getAsJsonObject throws, and this method does not catch it.
     */
    public static String mergeJson(Object src, Object app) {
        Gson gson = new Gson();
        JsonObject result = gson.toJsonTree(src).getAsJsonObject();
        JsonObject appResult = gson.toJsonTree(app).getAsJsonObject();
        Set<Entry<String, JsonElement>> entrySet = appResult.entrySet();
        for (Iterator<Entry<String, JsonElement>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<java.lang.String, JsonElement> entry = iterator.next();
            result.add(entry.getKey(), entry.getValue());
        }
        return result.toString();
    }

    /**
     * Raw deserializer that maps a JSON tree onto maps, lists, Booleans, Strings, Longs and
     * Doubles.
     */
    static class MapDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return deserializeMap(json, typeOfT, context);
        }

        @SuppressWarnings("unused")
        public Map<String, Object> deserializeMap(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return (Map) toJavaObject(json);
        }

        /**
         * Recurses through arrays and objects; JSON null, and any element that is neither array,
         * object nor primitive, becomes null.
         */
        public Object toJavaObject(JsonElement json) {
            if (json.isJsonArray()) {
                JsonArray array = json.getAsJsonArray();
                List<Object> list = new ArrayList<Object>();
                for (JsonElement item : array) {
                    list.add(toJavaObject(item));
                }
                return list;
            } else if (json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();
                // LinkedTreeMap keeps the member order of the source JSON.
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                for (Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                    map.put(entry.getKey(), toJavaObject(entry.getValue()));
                }
                return map;
            } else if (json.isJsonPrimitive()) {
                JsonPrimitive prim = json.getAsJsonPrimitive();
                if (prim.isBoolean()) {
                    return prim.getAsBoolean();
                } else if (prim.isString()) {
                    return prim.getAsString();
                } else if (prim.isNumber()) {
                    Number num = prim.getAsNumber();
                    double d = num.doubleValue();
                    // Rounds away from zero and compares with the truncated long: 3 gives 3 == 3
                    // and returns Long 3, while 3.5 gives 4 vs 3 and returns the Double 3.5.
                    if (Math.round(d < 0 ? Math.floor(d) : Math.ceil(d)) == num.longValue()) return num.longValue();
                    return d;
                } else {
                    return null;
                }
            }
            return null;
        }
    }
}
