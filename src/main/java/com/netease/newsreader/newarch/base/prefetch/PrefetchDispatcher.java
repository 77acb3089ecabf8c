/*
 * Runs one background thread that takes prefetch tasks from the shared priority queue, drops those
 * marked cancelled, and hands each remaining task to the first executor in list order that accepts
 * it. The lock object is shared with the cancel scan so that marking and checking never overlap. A
 * task that no executor accepts is discarded. Each executor's work runs on this thread, so the
 * next task waits until prefetch returns.
 */
package com.netease.newsreader.newarch.base.prefetch;

import com.netease.cm.core.log.Logger;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * 预先加载分发器
 */
class PrefetchDispatcher extends Thread {

    private volatile boolean stopped = false;

    private final BlockingQueue<PrefetchTask> queue;
    private final List<PrefetchExecutor> executors;
    private final Object lock;

    PrefetchDispatcher(BlockingQueue<PrefetchTask> queue, List<PrefetchExecutor> executors, Object lock) {
        this.queue = queue;
        this.executors = Collections.unmodifiableList(executors);
        this.lock = lock;
    }

    @Override
    public void run() {
        super.run();
        while (true) {
            PrefetchTask task;
            try {
                // Blocks without the shared lock, so a cancel scan can run while the queue is empty.
                task = queue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Interruption ends the loop only once stopped is true; otherwise the thread goes
                // back to waiting on the queue.
                if (stopped) {
                    return;
                }
                continue;
            }

            // Cancelling only marks a task under the shared lock, so cancelled tasks are discarded
            // here under the same lock.
            synchronized (lock) { // 生产消费者模式加锁
                if (task.isCancelled()) {
                    continue;
                }
            }

            // The break stops at the first executor whose canPrefetch is true, so a task runs at
            // most once even if several executors could handle it.
            for (PrefetchExecutor executor : executors) {
                if (executor.canPrefetch(task)) {

                    Logger.debug("Prefetcher-Dispatcher", "\n");

                    Logger.debug("Prefetcher-Dispatcher", "------------- dispatch start -------------");
                    Logger.debug("Prefetcher-Dispatcher", "executed successfully by '" + executor.getName() + "'");
                    executor.prefetch(task);
                    Logger.debug("Prefetcher-Dispatcher", "current queue size : " + queue.size());
                    Logger.debug("Prefetcher-Dispatcher", "------------- dispatch end -------------\n");

                    break;
                }
            }
        }
    }
}
