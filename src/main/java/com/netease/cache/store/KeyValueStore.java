/*
 * Contract for a keyed string store that also saves long values and reports counts and per-key
 * lengths.
 */
package com.netease.cache.store;

public interface KeyValueStore {
    long count();

    long lengthOf(String key);

    boolean saveEntry(long value, String key);

    boolean saveValue(String key, String value);

    String loadValue(String key);

    void remove(String key);
}
