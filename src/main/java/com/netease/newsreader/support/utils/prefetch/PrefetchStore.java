/*
 * Defines the keyed get, presence check and removal of a prefetch store, with has as a plain alias
 * for contains.
 */
package com.netease.newsreader.support.utils.prefetch;

/**
 * 该规范定义了预占位者的通用接口
 *
 */
public interface PrefetchStore {

    /**
     * 根据key获取预占位者的值
     */
    <Data> Data get(String key);

    /**
     * 判断是否存在某个Key的预占位者
     */
    boolean contains(String key);

    /**
     * 移除某个Key的预占位者
     */
    void remove(String key);


    default boolean has(String key) {
        return contains(key);
    }
}
