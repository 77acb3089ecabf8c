/*
 * Contract for inserting, reading and deleting keyed records carrying a long and a string.
 */
package com.netease.cache.store;

public interface RecordStore {
    long insert(String key, long value, String data);

    String read(String key);

    void delete(String key);
}
