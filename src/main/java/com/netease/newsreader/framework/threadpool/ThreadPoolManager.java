/*
 * Holds one process-wide cached thread pool for background work. execute passes a plain Runnable
 * straight to it. submit hands a Task to the pool as well, and for a TaskCallback it records the
 * returned Future so that the task's cancel() can interrupt it.
 */
package com.netease.newsreader.framework.threadpool;

import com.netease.newsreader.framework.threadpool.base.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 旧代码使用的后台线程池。
 */
public class ThreadPoolManager {

    /**
     * A cached pool reuses idle threads and creates new ones without a cap; threads are named
     * nr_pool_1, nr_pool_2 and so on, at priority 4, one below normal.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "nr_pool_" + count.incrementAndGet());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static <T extends Task<?>> T submit(T task) {
        if (task instanceof TaskCallback) {
            ((TaskCallback<?>) task).setFuture(EXECUTOR.submit(task));
        } else {
            EXECUTOR.submit(task);
        }
        return task;
    }
}
