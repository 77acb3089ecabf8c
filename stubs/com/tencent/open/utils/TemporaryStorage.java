// Stand-in for QQ open SDK class com.tencent.open.utils.TemporaryStorage: a small keyed store.
package com.tencent.open.utils;

import java.util.HashMap;
import java.util.Map;

public class TemporaryStorage {
    private static final Map<String, Object> STORE = new HashMap<>();

    public static synchronized Object set(String key, Object value) {
        return STORE.put(key, value);
    }

    public static synchronized Object remove(String key) {
        return STORE.remove(key);
    }
}
