/*
 * Adapts a Callable into a Call2 that either runs synchronously through execute() or is queued
 * through enqueue(), which registers it in the launcher's TaskQueue and hands a WorkItem to
 * TaskLauncher for a pool thread. The volatile cancelled and finished flags are shared between the
 * caller, the worker and cancel(). cancel() stops the launched Task, reports a cancelled Failure
 * and unregisters. Completion or failure also unregisters, so the TaskQueue holds only tasks still
 * in flight.
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;
import com.netease.cm.core.module.task.internal.TaskLauncher;
import com.netease.cm.core.module.task.internal.WorkItem;
import com.netease.cm.core.module.task.internal.base.Task;
import com.netease.cm.core.module.task.internal.base.TaskException;

import java.util.concurrent.Callable;

public class CallableTask<T> implements Call2<T> {
    private volatile boolean cancelled;
    private volatile boolean finished;
    private Callable<T> callable;
    private Priority priority;
    private TaskLauncher launcher;
    private Object tag;
    private CallCallback<T> callback;
    private Task task;

    public CallableTask(Callable<T> callable, Priority priority, TaskLauncher launcher, Object tag) {
        this.callable = callable;
        this.priority = priority;
        this.launcher = launcher;
        this.tag = tag;
    }

    @Override
    public T execute() throws Failure {
        if (cancelled) {
            throw FailureFactory.createCancelled();
        }

        try {
            return callable.call();
        } catch (Exception e) {
            e.printStackTrace();
            throw FailureFactory.create(e);
        } finally {
            finished = true;
        }
    }

    @Override
    public void enqueue() {
        enqueue(null);
    }

    @Override
    public void enqueue(final CallCallback<T> callback) {
        try {
            // Cancelling before enqueue() reports the cancellation straight to the given callback
            // and never touches the queue or the pool.
            if (cancelled) {
                if (callback != null) {
                    callback.onFailure(FailureFactory.createCancelled());
                }
                return;
            }
            this.callback = callback;

            // Registered before launch so that TaskQueue.releaseObject(tag) can find and cancel
            // the task while it waits or runs.
            launcher.getTaskQueue().addTask(this);

            // The anonymous WorkItem captures the callback parameter rather than the field, so
            // cancel() clearing the field does not reach it. A cancelled launch still skips
            // onResult, because ManagedAsyncTask routes it to onPostCancelled instead.
            task = launcher.launch(new WorkItem<T>() {
                private boolean failed;

                @Override
                public T compute() {
                    try {
                        // compute() runs on a pool thread, so on an exception onFailure is called
                        // from that thread. The failed flag then stops onResult, which still
                        // receives the null, from also reporting success.
                        return callable.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailure(FailureFactory.create(e));
                        }
                        failed = true;
                        launcher.getTaskQueue().removeTask(CallableTask.this);
                        return null;
                    }
                }

                @Override
                public void onResult(T result) {
                    if (!failed && callback != null) {
                        callback.onSuccess(result);
                    }
                    finished = true;
                    launcher.getTaskQueue().removeTask(CallableTask.this);
                }
            }, priorityValue(priority));
        } catch (TaskException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(FailureFactory.create(e));
            }
            finished = true;
            launcher.getTaskQueue().removeTask(this);
        }
    }

    @Override
    public void cancel() {
        // A repeated cancel(), or a cancel() after completion, returns here, so it does not report
        // a second cancelled failure.
        if (cancelled) {
            return;
        }
        if (finished) {
            return;
        }

        cancelled = true;
        Task t;
        synchronized (this) {
            t = task;
        }
        if (t != null) {
            t.cancel();
        }

        if (callback != null) {
            callback.onFailure(FailureFactory.createCancelled());
        }
        launcher.getTaskQueue().removeTask(this);

        // execute() checks cancelled before touching callable, so after these fields are cleared
        // it throws the cancelled Failure instead of reaching the null.
        callable = null;
        callback = null;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Maps LOW, NORMAL, HIGH and IMMEDIATE to 1 through 4, and any other value, null included, to
     * 2. Higher numbers are taken earlier from ThreadPoolManager's queue.
     */
    private int priorityValue(Priority priority) {
        if (priority == Priority.LOW) {
            return 1;
        }
        if (priority == Priority.NORMAL) {
            return 2;
        }
        if (priority == Priority.HIGH) {
            return 3;
        }
        if (priority == Priority.IMMEDIATE) {
            return 4;
        }
        return 2;
    }
}
