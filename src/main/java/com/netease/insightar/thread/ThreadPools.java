/*
 * Holds the SDK's shared threads, each created lazily under the class lock. There is a bounded
 * pool executor, an unbounded cached executor that takes the pool's overflow, and HandlerThreads
 * kept by an int type key. Both executors name their threads from one factory with a shared
 * counter. quitHandlerThreads quits the loopers of the kept HandlerThreads and forgets them.
 */
package com.netease.insightar.thread;

import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unused")
public final class ThreadPools {
    private static final String TAG = "ThreadPool";

    private static final int MIN_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = 8;
    private static final int QUEUE_CAPACITY = 8;
    private static final long KEEP_ALIVE_MILLIS = 5000L;
    private static final long CACHED_KEEP_ALIVE_MILLIS = 2 * KEEP_ALIVE_MILLIS;

    private static SparseArray<HandlerThread> handlerThreads;
    private static Executor poolExecutor;
    private static Executor cachedExecutor;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Shared by both executors, so the numbers run on across pools: InsightSDK #1, #2, and so
        // on.
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "InsightSDK #" + counter.getAndIncrement());
        }
    };

    /**
     * A task the pool rejects runs on the cached executor instead, so it is not dropped.
     */
    private static final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            getCachedExecutor().execute(r);
        }
    };

    public static HandlerThread obtainHandlerThread(int threadType, String threadName, int priority) {
        return createHandlerThread(threadType, threadName, priority);
    }

    /**
     * Bounded thread pool; rejected tasks fall back to the cached executor.
     */
    public static synchronized Executor getPoolExecutor() {
        if (null == poolExecutor) {
            // Core size is the CPU count capped at 4; for example, 8 CPUs give 4 core threads and
            // 2 CPUs give 2. Standard ThreadPoolExecutor rules then apply. New tasks fill the core
            // threads, then the 8-slot queue, then extra threads up to 8 in all, and the next task
            // goes to rejectionHandler. Threads above the core size end after 5000 ms idle.
            int poolSize = Runtime.getRuntime().availableProcessors();
            poolSize = Math.min(poolSize, MIN_POOL_SIZE);

            poolExecutor = new ThreadPoolExecutor(
                    poolSize, MAX_POOL_SIZE,
                    KEEP_ALIVE_MILLIS, TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
                    threadFactory, rejectionHandler
            );
        }
        return poolExecutor;
    }

    private static synchronized HandlerThread createHandlerThread(int threadType, String threadName,
                                                                 int priority) {
        if (null == handlerThreads) {
            handlerThreads = new SparseArray<>();
        }

        HandlerThread handlerThread = handlerThreads.get(threadType);
        // A missing or dead thread is replaced and started; a live one is returned as it is, and
        // the new name and priority are ignored.
        if (null == handlerThread || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread(threadName, priority);
            handlerThread.start();
            handlerThreads.put(threadType, handlerThread);
        }
        return handlerThread;
    }

    /**
     * A none-fixed size of pool; idle threads terminate when the keep-alive time is exceeded.
     */
    public static synchronized Executor getCachedExecutor() {
        if (null == cachedExecutor) {
            // With no core threads and a SynchronousQueue, each task reuses an idle thread or
            // starts a new one, and idle threads end after 10000 ms.
            cachedExecutor = new ThreadPoolExecutor(
                    0, Integer.MAX_VALUE,
                    CACHED_KEEP_ALIVE_MILLIS, TimeUnit.MILLISECONDS,
                    new SynchronousQueue<Runnable>(), threadFactory
            );
        }
        return cachedExecutor;
    }

    @Deprecated
    public static synchronized void quitHandlerThreads() {
        if (null == handlerThreads) {
            return;
        }

        int size = handlerThreads.size();
        for (int i = 0; i < size; i++) {
            // getLooper() returns null for a thread that is not alive, and such a thread is
            // skipped.
            Looper looper = handlerThreads.valueAt(i).getLooper();
            if (null != looper) {
                looper.quit();
            }
        }
        handlerThreads.clear();
        handlerThreads = null;
    }
}
