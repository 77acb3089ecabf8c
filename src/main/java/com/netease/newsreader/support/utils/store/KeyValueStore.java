/*
 * Keeps a process-wide in-memory map behind static accessors. Null or empty keys are ignored on
 * write and read as null. Values last only as long as the process.
 */
package com.netease.newsreader.support.utils.store;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore {
    private static Map<String, Object> store = new HashMap<>();

    public static void put(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        store.put(key, value);
    }

    public static Object get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return store.get(key);
    }

    public static String getString(String key) {
        Object value = get(key);
        // A missing key and a stored null both come back as "", and other values come back through
        // toString().
        return value == null ? "" : value.toString();
    }

    public static int getInt(String key) {
        int defaultValue = -1;

        try {
            // A missing key parses "" and lands in the catch, so an absent key and a stored -1
            // both return -1.
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        store.remove(key);
    }
}
