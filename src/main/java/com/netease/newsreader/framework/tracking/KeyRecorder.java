/*
 * Reports, at most once per key and feature, that a feature was seen for a key. A key must first
 * be registered through register. Each record call then notifies its listener only the first time
 * that feature appears under that key. Calling clearRecords for a key lets its features be
 * reported again. A single lazily created instance holds all of this state.
 */
package com.netease.newsreader.framework.tracking;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KeyRecorder {

    /**
     * Keys that are allowed to record. record ignores any key not in this set.
     */
    private Set<String> keys = new HashSet<>();
    private Map<String, Set<String>> records = new ConcurrentHashMap<>();

    private static volatile KeyRecorder instance = null;

    public static KeyRecorder getInstance() {
        if (null == instance) {
            synchronized (KeyRecorder.class) {
                if (null == instance) {
                    instance = new KeyRecorder();
                }
            }
        }
        return instance;
    }

    private KeyRecorder() {

    }

    public KeyRecorder register(String key) {
        keys.add(key);
        return this;
    }

    public KeyRecorder clearRecords(String key) {
        records.remove(key);
        return this;
    }

    /**
     * For example, after register("a"), the first record("a", "x", l) calls l.onRecorded("a",
     * "x"), while a repeat of that call does nothing. The set of features is stored again only
     * when a new feature is added.
     */
    public synchronized KeyRecorder record(String key, String feature, RecordListener listener) {
        if (!keys.contains(key)) {
            return this;
        }
        Set<String> types = records.get(key);
        if (null == types) {
            types = new HashSet<>();
        }

        if (!types.contains(feature)) {
            types.add(feature);
            records.put(key, types);

            if (null != listener) {
                listener.onRecorded(key, feature);
            }
        }
        return this;
    }

    public interface RecordListener {
        void onRecorded(String key, String feature);
    }
}
