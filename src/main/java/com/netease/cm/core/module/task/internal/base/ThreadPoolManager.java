/*
 * TaskPool backed by a ThreadPoolExecutor whose work queue is a PriorityBlockingQueue ordered by
 * TaskComparator, so waiting tasks run highest priority first and, on ties, lowest id first. The
 * queue and the RUNNING_TASKS map are static, so every instance's executor draws from the same
 * queue and records into the same map. Tasks enter the map in execute() and beforeExecute, and
 * leave it in afterExecute or remove().
 */
package com.netease.cm.core.module.task.internal.base;

import com.netease.cm.core.log.Logger;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager implements TaskPool {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs this is max(2, min(7, 4)) = 4; with 1 CPU it is max(2, min(0, 4)) = 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * 8 CPUs give 17 threads, and 1 CPU gives 3.
     */
    private static final int MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;
    /**
     * Initial capacity of 2^(2·CPUs), with CPUs capped at 4, so 4 or more CPUs give 256.
     * The queue still grows beyond this as tasks are added.
     */
    private static final int QUEUE_CAPACITY = (1 << (Math.min(CPU_COUNT, 4) * 2));
    private static final Map<Long, Task> RUNNING_TASKS = new ConcurrentHashMap<>();
    private static TaskComparator queueComparator = new TaskComparator();

    private ThreadPoolExecutor executor;
    /**
     * A PriorityBlockingQueue accepts every offer, so ThreadPoolExecutor never finds it full and
     * starts no thread beyond the core size because of queue length. Its elements are the
     * submitted Tasks themselves, which the comparator relies on.
     */
    private static final BlockingQueue<Runnable> workQueue =
            new PriorityBlockingQueue<>(QUEUE_CAPACITY, queueComparator);

    public ThreadPoolManager() {
        this(CORE_POOL_SIZE, MAX_POOL_SIZE, 100);
    }

    public ThreadPoolManager(int corePoolSize, int maxPoolSize, int keepAliveSeconds) {
        executor = createExecutor(corePoolSize, maxPoolSize, keepAliveSeconds);
    }

    private ThreadPoolExecutor createExecutor(int corePoolSize, int maxPoolSize, int keepAliveSeconds) {
        // Each argument is a floor raised to the class default. Passing 0 for all three gives the
        // default core and max sizes and a 100-second keep-alive.
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(
                Math.max(CORE_POOL_SIZE, corePoolSize),
                Math.max(MAX_POOL_SIZE, maxPoolSize),
                Math.max(100, keepAliveSeconds), TimeUnit.SECONDS,
                workQueue, new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                final String threadName = "NetEase Thread #" + threadCount.getAndIncrement();
                logDebug(threadName);
                return new Thread(r, threadName);
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                // Rejected tasks are logged and not run. With the unbounded queue, rejection
                // happens only once the executor is shut down.
                logError(new TaskException("PoolWorkQueue is Full : Rejected Execution Handler"));
            }
        }) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                super.beforeExecute(t, r);
                if (r instanceof Task) {
                    Task task = (Task) r;
                    if (!RUNNING_TASKS.containsKey(task.getId())) {
                        RUNNING_TASKS.put(task.getId(), task);
                    }
                    logDebug("beforeExecute " + t.getName() + " @" + task.getId() + " *" + task.getPriority());
                } else {
                    logDebug("beforeExecute " + t.getName());
                }
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                if (r instanceof Task) {
                    Task task = (Task) r;
                    if (RUNNING_TASKS.containsKey(task.getId())) {
                        RUNNING_TASKS.remove(task.getId());
                    }
                    logDebug("afterExecute NetEase Thread @" + task.getId() + " *" + task.getPriority());
                } else {
                    logDebug("afterExecute NetEase Thread");
                }
            }
        };
        // Core threads also exit after the keep-alive idle time, so an idle pool can shrink to
        // zero threads.
        tpe.allowCoreThreadTimeOut(true);
        return tpe;
    }

    @Override
    public void execute(Task task) {
        if (task == null) {
            return;
        }
        Logger.info("Core-ThreadPoolManager", "core pool:" + executor.getCorePoolSize() + ", " +
                "maximum pool:" + executor.getMaximumPoolSize() + ", work queue:" + (executor.getQueue() != null ?
                executor.getQueue().size() : "null") + ", active count:" + executor.getActiveCount());
        // Recorded before submission, so the id is already in the map while the task waits in the
        // queue.
        RUNNING_TASKS.put(task.getId(), task);
        executor.execute(task);
    }

    @Override
    public void remove(Task task) {
        if (task == null) {
            return;
        }
        RUNNING_TASKS.remove(task.getId());
        // ThreadPoolExecutor.remove only takes a task that is still waiting in the queue; a
        // running task is not interrupted.
        executor.remove(task);
    }

    private static void logDebug(String s) {
        Logger.debug("Core-ThreadPoolManager", s);
    }

    private static void logError(TaskException e) {
        Logger.error("Core-ThreadPoolManager", e);
    }

    static class TaskComparator<T extends Task> implements Comparator<T> {

        @Override
        public int compare(T lhs, T rhs) {
            return compareTasks(lhs, rhs);
        }

        // Higher priority first; equal priority ordered by id
        public int compareTasks(T lhs, T rhs) {
            // Priority 3 against priority 1 gives 1 - 3 = -2, so the priority-3 task sorts first.
            // At equal priority, comparing ids 5 and 9 gives -1, so id 5 runs first.
            int result = rhs.getPriority() - lhs.getPriority();
            if (result == 0) {
                if (rhs.getId() > lhs.getId()) {
                    result = -1;
                } else {
                    result = 1;
                }
            }
            return result;
        }
    }
}
