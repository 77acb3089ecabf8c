/*
 * Runs submitted tasks on one shared cached thread pool that reuses idle threads and gives no
 * ordering.
 */
package com.netease.httpdns.resolver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 任务线程池
 */
public class TaskExecutor {

    private static Executor executor = Executors.newCachedThreadPool();

    /**
     * 不关心顺序
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
