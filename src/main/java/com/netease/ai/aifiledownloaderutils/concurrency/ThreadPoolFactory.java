/*
 * Builds a PriorityExecutor whose threads are numbered from 1 and lower their own scheduling
 * priority before running the pool's loop.
 */
package com.netease.ai.aifiledownloaderutils.concurrency;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the download thread pool: background-priority threads named "ai-download-N".
 */
public class ThreadPoolFactory {
    public static PriorityExecutor create(int poolSize) {
        return new PriorityExecutor(poolSize, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(final Runnable r) {
                return new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the new thread because Process.setThreadPriority applies to
                        // the calling thread.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        r.run();
                    }
                }, "ai-download-" + count.incrementAndGet());
            }
        });
    }
}
