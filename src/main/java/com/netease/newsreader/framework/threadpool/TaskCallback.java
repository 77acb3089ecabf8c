/*
 * Runs call() on the shared pool and delivers its result to onResult() on the main thread, with no
 * delivery after cancellation. execute submits through ThreadPoolManager, which stores the Future
 * via setFuture so that cancel() can interrupt the worker.
 */
package com.netease.newsreader.framework.threadpool;

import android.os.Handler;
import android.os.Looper;

import com.netease.newsreader.framework.threadpool.base.Task;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 在线程池中执行 call()，结果在主线程交给 onResult()；取消后不再回调。
 */
public abstract class TaskCallback<R> implements Task<Object> {

    /**
     * One counter shared by all tasks, so ids are unique within the process and start at 1.
     */
    private static final AtomicLong ID = new AtomicLong();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final long id = ID.incrementAndGet();
    private volatile boolean cancelled;
    private volatile Future<?> future;

    public abstract R call();

    public abstract void onResult(R result);

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        final R result = call();
        // Checked again after call() and once more on the main thread, because cancel may arrive
        // while the work runs or while the posted result waits in the queue.
        if (cancelled) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onResult(result);
                }
            }
        });
    }

    void setFuture(Future<?> future) {
        this.future = future;
    }

    @Override
    public void cancel() {
        cancelled = true;
        Future<?> f = future;
        if (f != null) {
            // true interrupts the worker thread if call() is still running.
            f.cancel(true);
        }
    }

    @Override
    public Task<Object> execute(Object... args) {
        return ThreadPoolManager.submit(this);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getPriority() {
        return PriorityLevels.NORMAL;
    }
}
