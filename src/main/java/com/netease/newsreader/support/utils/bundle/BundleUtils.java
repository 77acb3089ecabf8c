/*
 * Null-tolerant helpers for untyped String-to-Object maps such as those built from JSON. The typed
 * getters read a key and then coerce or filter its value, returning null or a caller default
 * instead of throwing. put skips nulls, and the json methods turn a JSONObject into nested
 * HashMaps and ArrayLists. Every getter except get reads through getObject, so a null map or key
 * always reads as absent.
 */
package com.netease.newsreader.support.utils.bundle;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 以 Map&lt;String, Object&gt; 承载的数据包的取值、存值与 json 转换。
 */
public class BundleUtils {

    @SuppressWarnings("unchecked")
    public static <T> T get(Map<String, ?> map, String key) {
        if (map == null || key == null) {
            return null;
        }
        try {
            return (T) map.get(key);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Behaves exactly like get, with the target type inferred from the caller's assignment.
     */
    public static <T> T getValue(Map<String, ?> map, String key) {
        return get(map, key);
    }

    public static Object getObject(Map<String, ?> map, String key) {
        return map == null || key == null ? null : map.get(key);
    }

    /**
     * 非字符串的值用 String.valueOf 转换，没有为 null。
     */
    public static String getString(Map<String, ?> map, String key) {
        Object value = getObject(map, key);
        // For example, Integer 5 gives "5" and Boolean true gives "true".
        return value == null ? null : value instanceof String ? (String) value : String.valueOf(value);
    }

    public static int getInt(Map<String, ?> map, String key, int defaultValue) {
        Object value = getObject(map, key);
        // Any Number is truncated by intValue, so 3.9 gives 3 and a long outside the int range
        // wraps.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Strings are trimmed first, so " 42 " gives 42, while "4.2" or "abc" fall back to
                // defaultValue.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        // Null, missing keys and other types such as Boolean also give defaultValue.
        return defaultValue;
    }

    public static boolean getBoolean(Map<String, ?> map, String key, boolean defaultValue) {
        Object value = getObject(map, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // Any string other than a case-insensitive "true" gives false rather than the default,
            // so "yes" is false.
            return Boolean.parseBoolean((String) value);
        }
        if (value instanceof Number) {
            // A number counts as true when it is non-zero after intValue, so 0.5 truncates to 0
            // and gives false.
            return ((Number) value).intValue() != 0;
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMap(Map<String, ?> map, String key) {
        Object value = getObject(map, key);
        // Anything that is not a Map, a JSON string included, gives null; the stored map itself is
        // returned, not a copy.
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Map<String, ?> map, String key) {
        Object value = getObject(map, key);
        // The element type T is not checked here, so a mismatch shows up only when an element is
        // read.
        return value instanceof List ? (List<T>) value : null;
    }

    /**
     * 列表中的非字符串元素用 String.valueOf 转换。
     */
    public static List<String> getStringList(Map<String, ?> map, String key) {
        List<Object> list = getList(map, key);
        if (list == null) {
            return null;
        }
        List<String> result = new ArrayList<>(list.size());
        for (Object item : list) {
            // Null elements stay null instead of becoming the string "null"; for example [1, null,
            // "a"] gives ["1", null, "a"].
            result.add(item == null ? null : String.valueOf(item));
        }
        return result;
    }

    /**
     * 只保留其中的 Map 元素。
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> getMapList(Map<String, ?> map, String key) {
        List<Object> list = getList(map, key);
        if (list == null) {
            return null;
        }
        List<Map<String, Object>> result = new ArrayList<>(list.size());
        for (Object item : list) {
            // Elements that are not maps, nulls included, are dropped, so the result can be
            // shorter than the source list.
            if (item instanceof Map) {
                result.add((Map<String, Object>) item);
            }
        }
        return result;
    }

    /**
     * 值为 null 时不放入。
     */
    public static void put(Map<String, Object> map, String key, Object value) {
        // A null map, key or value makes the call do nothing, so an existing entry can never be
        // cleared by passing null.
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }

    /**
     * json 文本转成 Map（嵌套的对象与数组也转换），不是合法 json 时为 null。
     */
    public static Map<String, Object> toMap(String json) {
        // Null or empty text gives null without attempting a parse.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The conversion is always deep and drops JSON nulls. Text whose top level is an array
            // rather than an object fails to parse and also gives null.
            return jsonToMap(new JSONObject(json), true, false);
        } catch (JSONException e) {
            return null;
        }
    }

    public static Map<String, Object> jsonObjectToMap(JSONObject json) {
        return jsonToMap(json, true, false);
    }

    public static Map<String, Object> fromJson(JSONObject json, boolean deep) {
        // With deep set to false, nested JSONObject and JSONArray values are stored unconverted.
        return jsonToMap(json, deep, false);
    }

    /**
     * @param deep     嵌套的 JSONObject / JSONArray 也转成 Map / List
     * @param keepNull json 中的 null 保留为 null 值；否则跳过该键
     */
    public static Map<String, Object> jsonToMap(JSONObject json, boolean deep, boolean keepNull) {
        if (json == null) {
            return null;
        }
        // A HashMap is used, so the key order of the JSON is not kept.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            // opt returns JSONObject.NULL for an explicit JSON null, and either form counts as
            // null here.
            if (value == null || value == JSONObject.NULL) {
                if (keepNull) {
                    map.put(key, null);
                }
                continue;
            }
            map.put(key, deep ? convert(value, keepNull) : value);
        }
        return map;
    }

    private static Object convert(Object value, boolean keepNull) {
        if (value instanceof JSONObject) {
            // Nested objects are always converted deeply and keep the caller's keepNull choice.
            return jsonToMap((JSONObject) value, true, keepNull);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                // Null array items always stay as null entries so that indexes line up, whatever
                // keepNull is; for example [1, null] gives [1, null].
                list.add(item == null || item == JSONObject.NULL ? null : convert(item, keepNull));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged.
        return value;
    }
}
