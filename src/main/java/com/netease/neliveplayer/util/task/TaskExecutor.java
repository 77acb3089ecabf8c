/*
 * Wraps a fixed-size thread pool and queues work onto it through execute. Each thread is named
 * after the pool plus a running number.
 */
package com.netease.neliveplayer.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool the GSLB requests run on; its threads are named after the pool.
 */
public class TaskExecutor {

    private final ExecutorService service;

    public TaskExecutor(final String name, int maxThreads) {
        // The counter belongs to one pool, so a pool named x names its threads x#1, x#2 and so on
        // as they are created.
        final AtomicInteger count = new AtomicInteger();
        service = Executors.newFixedThreadPool(maxThreads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "#" + count.incrementAndGet());
            }
        });
    }

    public void execute(Runnable task) {
        service.execute(task);
    }
}
