/*
 * A mutable carrier for an event or an answer. It holds a key-value map plus a single typed
 * object, and stores a JSON result in the map under a fixed key. Every setter returns this so
 * calls can be chained.
 */
package com.netease.cm.core.event;

import java.util.HashMap;
import java.util.Map;

/**
 * The data an event or an answer carries: named values, a typed object and a JSON result.
 */
public class NTDataSet {
    public static final String KEY_JSON_RESULT = "nr_data_set_json_result";

    private final Map<String, Object> values = new HashMap<>();
    private Object obj;

    public NTDataSet put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public NTDataSet putObj(Object obj) {
        this.obj = obj;
        return this;
    }

    /**
     * Returns null when no object is set or when it has another type, instead of throwing
     * ClassCastException.
     */
    public <T> T getObj(Class<T> type) {
        return type.isInstance(obj) ? type.cast(obj) : null;
    }

    public NTDataSet putJsonResult(String json) {
        return put(KEY_JSON_RESULT, json);
    }

    public String getJsonResult() {
        Object json = get(KEY_JSON_RESULT);
        // Uses toString, so a non-String value stored under the key still comes back as text.
        return json == null ? null : json.toString();
    }

    /**
     * Package-private reset that empties both the map and the object.
     */
    void clear() {
        values.clear();
        obj = null;
    }
}
