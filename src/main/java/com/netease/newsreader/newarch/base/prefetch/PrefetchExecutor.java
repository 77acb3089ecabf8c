/*
 * Contract for one kind of prefetch; the dispatcher calls prefetch on its own thread, and only
 * after canPrefetch returned true for the same task.
 */
package com.netease.newsreader.newarch.base.prefetch;

import android.support.annotation.NonNull;

/**
 * 内容预先加载执行器
 */
public interface PrefetchExecutor {

    /**
     * 是否可以执行预加载任务
     */
    boolean canPrefetch(@NonNull PrefetchTask task);

    /**
     * 开始执行预加载任务
     */
    void prefetch(@NonNull PrefetchTask task);

    String getName();
}
