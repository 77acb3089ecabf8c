/*
 * Thread pool whose queue orders work by priority and then by submission sequence. Every runnable
 * is wrapped in PriorityRunnable so the PriorityBlockingQueue can compare the entries.
 */
package com.netease.ai.aifiledownloaderutils.concurrency;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread pool whose waiting work runs highest priority first, then in order of submission.
 */
public class PriorityExecutor extends ThreadPoolExecutor {
    public static final int DEFAULT_PRIORITY = 0;

    private final AtomicLong sequence = new AtomicLong();

    public PriorityExecutor(int poolSize, ThreadFactory threadFactory) {
        // Core and maximum sizes are equal; with an unbounded queue the pool never grows beyond
        // poolSize.
        super(poolSize, poolSize, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), threadFactory);
        // Idle threads end after 60 seconds, so an unused pool holds no threads.
        allowCoreThreadTimeOut(true);
    }

    public void submit(Runnable runnable, int priority) {
        execute(new PriorityRunnable(runnable, priority, sequence.getAndIncrement()));
    }

    @Override
    public void execute(Runnable command) {
        // Runnables already wrapped by submit keep their priority. Anything else, including the
        // FutureTask made by the inherited submit methods, gets DEFAULT_PRIORITY.
        if (command instanceof PriorityRunnable) {
            super.execute(command);
        } else {
            super.execute(new PriorityRunnable(command, DEFAULT_PRIORITY, sequence.getAndIncrement()));
        }
    }

    private static final class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        private final Runnable runnable;
        private final int priority;
        private final long order;

        PriorityRunnable(Runnable runnable, int priority, long order) {
            this.runnable = runnable;
            this.priority = priority;
            this.order = order;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(PriorityRunnable other) {
            if (priority != other.priority) {
                // The larger priority sorts first: 5 runs before 0.
                return priority > other.priority ? -1 : 1;
            }
            // Equal priorities fall back to the sequence number, so earlier submissions run first.
            return Long.compare(order, other.order);
        }
    }
}
