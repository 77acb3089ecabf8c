/*
 * Static helpers that read from and write to maps while treating a null map as empty, so callers
 * need no null checks; the getters return null or a default instead of throwing.
 */
package com.netease.util.data;

import java.util.Map;

/**
 * Null-safe reads and writes of maps.
 */
public class MapHelper {

    /**
     * Puts the value unless the map, key or value is null.
     */
    public static <K, V> void putSafely(Map<K, V> map, K key, V value) {
        // A null value is dropped instead of stored, so a later get cannot tell a skipped put from
        // a missing key.
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }

    public static <V> V get(Map<String, V> map, String key) {
        return map == null ? null : map.get(key);
    }

    public static Object getObject(Map<String, ?> map, String key) {
        return map == null ? null : map.get(key);
    }

    public static String getString(Map<String, ?> map, String key) {
        Object value = getObject(map, key);
        return value == null ? null : value.toString();
    }

    /**
     * Numbers are cut down by intValue, so 3.9 gives 3; other values are parsed as text, so "42"
     * gives 42 while "4.2", "" or "abc" give defaultValue.
     */
    public static int getInt(Map<String, ?> map, String key, int defaultValue) {
        Object value = getObject(map, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
