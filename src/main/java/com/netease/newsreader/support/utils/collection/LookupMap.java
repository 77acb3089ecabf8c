/*
 * A thin wrapper over a HashMap with a chainable add and a lookup; add replaces any value already
 * stored under the same key.
 */
package com.netease.newsreader.support.utils.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * 只增不改的查找表。
 */
public class LookupMap<K, V> {

    private final Map<K, V> map = new HashMap<>();

    /**
     * Returns this so calls can be chained, as in new LookupMap<>().add(a, 1).add(b, 2).
     */
    public LookupMap<K, V> add(K key, V value) {
        map.put(key, value);
        return this;
    }

    /**
     * 没有时为 null。
     */
    public V find(K key) {
        return map.get(key);
    }
}
