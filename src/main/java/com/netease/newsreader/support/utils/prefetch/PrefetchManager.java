/*
 * Keeps one process-wide map of prefetch states keyed by string. Lookups return a state's data.
 * Removal takes the state out of the map first and then may run its execute step.
 */
package com.netease.newsreader.support.utils.prefetch;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.support.utils.prefetch.state.PrefetchState;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 预占位者的全局管理, 实现{@link PrefetchStore}
 *
 */
public class PrefetchManager implements PrefetchStore {

    private static volatile PrefetchManager instance;

    private final AtomicInteger counter;

    /**
     * 预占位状态机
     */
    private final ConcurrentHashMap<String, PrefetchState> stateMap;

    private PrefetchManager() {
        counter = new AtomicInteger(0);
        stateMap = new ConcurrentHashMap<>();
    }

    /**
     * 全局单例
     */
    public static PrefetchManager getInstance() {
        // Double-checked locking: the volatile field lets other threads see a fully built
        // instance, and the second null check inside the lock stops two racing threads from each
        // creating one.
        if (instance == null) {
            synchronized (PrefetchManager.class) {
                if (instance == null) {
                    instance = new PrefetchManager();
                }
            }
        }
        return instance;
    }


    @Override
    public <Data> Data get(String key) {
        // Returns null both for an unknown key and for a state whose data is null, so callers that
        // need presence should use contains.
        PrefetchState<Data> state = stateMap.get(key);
        if (state != null) {
            return state.getData();
        }
        return null;
    }

    @Override
    public boolean contains(String key) {
        return stateMap.containsKey(key);
    }

    @Override
    public void remove(String key) {
        // The entry leaves the map before execute runs, so a concurrent get for the same key
        // already returns null while execute is still running.
        PrefetchState remove = stateMap.remove(key);
        if (CollectionUtils.isNotEmpty(remove)) {
            remove.execute();
        }
    }
}
