/*
 * Runs Runnables in the background by two routes. execute2 and execute3 hand a task straight to a
 * ThreadPools executor chosen by the isIOPriority flag. post queues a task with a TaskKind on one
 * lazily started DispatchThread. That thread takes tasks in posting order and passes each to the
 * SerialExecutor for its kind. Tasks of one kind therefore run one after another on the pool
 * executor, while different kinds may overlap. shutdown stops the dispatch thread, and the next
 * post creates a new one.
 */
package com.netease.insightar.thread;

import android.os.HandlerThread;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;

public class ThreadDispatcher {
    /**
     * Created by the first post and cleared by shutdown; post is synchronized on the class, so
     * only one is created.
     */
    private static DispatchThread dispatchThread;

    public static HandlerThread obtainHandlerThread(int threadType, String threadName, int priority) {
        return ThreadPools.obtainHandlerThread(threadType, threadName, priority);
    }

    /**
     * @param isIOPriority true for cached thread pool, false for thread pool
     */
    private static Executor pickExecutor(boolean isIOPriority) {
        if (isIOPriority) {
            return ThreadPools.getCachedExecutor();
        } else {
            return ThreadPools.getPoolExecutor();
        }
    }

    @Deprecated
    public static void shutdown() {
        dispatchThread.quit();
        dispatchThread = null;
    }

    /**
     * Execute a job on the pool executor.
     */
    public static void execute3(Runnable runnable) {
        dispatch(runnable, false);
    }

    /**
     * Tasks of the same kind run one after another, in the order they were posted.
     */
    public static synchronized void post(Runnable runnable, TaskKind kind) {
        if (dispatchThread == null) {
            dispatchThread = new DispatchThread(ThreadPools.getPoolExecutor());
            dispatchThread.start();
        }
        WeakReference<Runnable> weakRunnable = new WeakReference<>(runnable);
        dispatchThread.enqueue(kind, weakRunnable.get());
    }

    public static void execute2(Runnable runnable, boolean isIOPriority) {
        dispatch(runnable, isIOPriority);
    }

    private static void dispatch(Runnable runnable, boolean isIOPriority) {
        Executor chosenExecutor = pickExecutor(isIOPriority);
        chosenExecutor.execute(runnable);
    }

    /*
     * 当前只做了粗糙的设计，提供一个最低限度的下发任务的能力，暂不支持停止任务
     */
    private static final class PrioritizedTask implements Comparable {
        public TaskKind group;
        public Runnable runnable;
        public int sequence;

        PrioritizedTask(TaskKind group, Runnable runnable, int seq) {
            this.group = group;
            this.runnable = runnable;
            sequence = seq;
        }

        /**
         * A lower sequence sorts first. enqueue numbers tasks 0, 1, 2 and so on, so the priority
         * queue returns them in posting order; for example, sequence 3 comes out before 7.
         */
        public int compareSequence(PrioritizedTask t) {
            return this.sequence - t.sequence;
        }

        @Override
        public int compareTo(Object o) {
            return compareSequence((PrioritizedTask) o);
        }
    }

    /**
     * This class isolate multi-queue to multi-thread.
     * 将业务逻辑的线程分隔开来，统一消息总线(basic queue)，同时派发到不同的线程分类中，分别顺序执行。
     *
     * @see SerialExecutor
     */
    private static final class DispatchThread extends Thread {
        /**
         * Ordered by PrioritizedTask.sequence; take() blocks the dispatch thread while the queue
         * is empty.
         */
        private final BlockingQueue<PrioritizedTask> queue;
        private volatile boolean quitting = false;
        private Executor executor;
        /**
         * One SerialExecutor per TaskKind, made on first use; it is only read and written from
         * run() on this thread, with no locking.
         */
        private Map<TaskKind, SerialExecutor> serialExecutors = new HashMap<>();
        /**
         * Incremented under enqueue's lock; it gives each task its place in the order.
         */
        private int sequence = 0;

        DispatchThread(Executor executor) {
            this.executor = executor;
            queue = new PriorityBlockingQueue<>();
        }

        private SerialExecutor getSerialExecutor(TaskKind group) {
            if (!serialExecutors.containsKey(group)) {
                SerialExecutor serialExecutor = new SerialExecutor(executor);
                serialExecutors.put(group, serialExecutor);
            }
            return serialExecutors.get(group);
        }

        /**
         * The flag is set before interrupting, so the interrupted take() sees it and run()
         * returns; tasks still in the queue are not run.
         */
        void quit() {
            quitting = true;
            interrupt();
        }

        synchronized void enqueue(TaskKind group, Runnable run) {
            // Null tasks are dropped without using a sequence number.
            if (run == null) {
                return;
            }
            queue.add(new PrioritizedTask(group, run, sequence++));
        }

        @Override
        public void run() {
            while (true) {
                Runnable runnable;
                PrioritizedTask task;

                try {
                    task = queue.take();
                } catch (InterruptedException e) {
                    if (quitting) {
                        return;
                    } else {
                        continue;
                    }
                }
                runnable = task.runnable;

                if (runnable == null) {
                    continue;
                }
                // The serial executor only queues or starts the task, so this loop goes back to
                // take() without waiting for the task to finish.
                SerialExecutor serial = getSerialExecutor(task.group);
                serial.execute(runnable);
            }
        }
    }

    /**
     * Only provides a simple serial scheduling ability, no task stopping or clearing.
     */
    private static class SerialExecutor implements Executor {
        /**
         * Pending wrapped tasks for this kind, guarded by this object's lock.
         */
        private final Queue<Runnable> tasks = new LinkedList<Runnable>();
        private Executor delegate;
        /**
         * The task currently handed to the delegate, or null when none is running; execute starts
         * the chain only when it is null.
         */
        private Runnable active;

        SerialExecutor(Executor executor) {
            delegate = executor;
        }

        synchronized void scheduleNext() {
            // When the queue is empty this sets active to null, so the next execute restarts the
            // chain.
            if ((active = tasks.poll()) != null) {
                delegate.execute(active);
            }
        }

        public synchronized void execute(final Runnable r) {
            // Each finished or throwing task triggers scheduleNext, so a failure does not stall
            // its kind. Example: if A and B are posted, A starts because active is null, while B
            // waits in tasks. When A ends, scheduleNext sends B to the delegate.
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
