/*
 * Builds and reads result maps keyed by "code" and "data", so a result can travel through APIs
 * that carry plain maps; every reader accepts a null map.
 */
package com.netease.util.data;

import java.util.HashMap;
import java.util.Map;

/**
 * A result passed as a map: a code (0 is success) and its data.
 */
public class MapResults {
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";

    public static Map<String, Object> create(int code, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_CODE, code);
        result.put(KEY_DATA, data);
        return result;
    }

    public static int getCode(Map<String, Object> result) {
        Object code = result == null ? null : result.get(KEY_CODE);
        // Only an Integer counts as a code; a missing key, a null map or a Long 0 all give -1, so
        // isSuccess is false for each of them.
        return code instanceof Integer ? (Integer) code : -1;
    }

    public static boolean isSuccess(Map<String, Object> result) {
        return getCode(result) == 0;
    }

    public static Object getData(Map<String, Object> result) {
        return result == null ? null : result.get(KEY_DATA);
    }

    public static Object fromMap(Map<String, Object> result) {
        return getData(result);
    }
}
