/*
 * Runs doInBackground on a TaskPool and delivers the outcome on the main thread, in the manner of
 * android.os.AsyncTask. execute() moves status from PENDING to RUNNING, calls onPreExecute and
 * hands an inner WorkerTask to the pool. The WorkerTask runs a Caller that invokes doInBackground
 * and posts its result to a shared main-looper Handler, which calls finish(). The worker and
 * cancel() compete through the started flag, and whichever sets it first posts the result.
 * finish() then picks onPostExecute or onPostCancelled from the cancelled flag before marking the
 * task FINISHED.
 */
package com.netease.cm.core.module.task.internal.base;

import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ManagedAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    private static final String TAG = "b";

    /**
     * Ids start at 1 and rise with each instance. ThreadPoolManager's comparator uses them to run
     * the earlier-created task first when priorities tie.
     */
    private static final AtomicLong sequence = new AtomicLong(1);

    private volatile Status status = Status.PENDING;

    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Set either by the worker's Caller or by a cancel() that reaches deliverResult. Only the side
     * that sets it first posts a result, and the other side's post is skipped.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    private final WorkerTask taskWrapper;
    private final com.netease.cm.core.module.task.internal.base.ManagedAsyncTask.Caller<Params, Result> callable;
    private final long id;
    private int priority = PriorityLevel.DEFAULT;
    private TaskPool pool;

    private static MainHandler mainHandler = null;

    public ManagedAsyncTask(TaskPool taskPool) {
        this.pool = taskPool;
        callable = new Caller<Params, Result>() {
            @Override
            public Result call() throws Exception {
                // If cancel() already claimed started and posted the null result, this returns
                // without running doInBackground.
                if (!started.compareAndSet(false, true)) {
                    return null;
                }
                // postResult hands the result back, so onTaskResult then passes it to
                // deliverResult, which finds started set and posts nothing further.
                return postResult(doInBackground(this.arguments));
            }
        };
        taskWrapper = new WorkerTask<Result>(callable) {
            @Override
            protected void onTaskResult(Result o) {
                try {
                    deliverResult(o);
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }
        };
        this.id = sequence.getAndIncrement();
    }

    /**
     * UI Thread
     */
    @Override
    @MainThread
    protected void onPostCancelled(Result result) {
        onCancelled();
    }

    @Override
    @MainThread
    public Task start(Object[] params) {
        return execute((Params[]) params);
    }

    @MainThread
    public BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        // A task can be started only once; calling this while RUNNING or FINISHED throws.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;

        // onPreExecute runs on the calling thread before the work is queued. The arguments are
        // stored before pool.execute so that the Caller can read them when it runs.
        onPreExecute();
        if (this.callable != null) {
            this.callable.arguments = params;
        }
        if (taskWrapper != null) {
            pool.execute(taskWrapper);
        }
        return this;
    }

    public Task setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public final void cancel() {
        // The flag is set before the wrapper is cancelled, so if that posts the null result,
        // finish() sees the flag and calls onPostCancelled. The wrapper is then removed from the
        // pool's queue. A task that is already running continues, and its later result also ends
        // in onPostCancelled.
        this.cancelled.set(true);

        if (this.taskWrapper != null) {
            this.taskWrapper.cancel();
        }

        if (pool != null) {
            pool.remove(taskWrapper);
        }
    }

    private static Handler getMainHandler() {
        // Lazily creates one Handler bound to the main looper and shares it across all instances.
        // The lock keeps concurrent first calls from creating two.
        synchronized (AsyncTask.class) {
            if (mainHandler == null) {
                mainHandler = new MainHandler();
            }
            return mainHandler;
        }
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean isStarted() {
        return started.get();
    }

    private void deliverResult(Result result) {
        if (started.compareAndSet(false, true)) {
            postResult(result);
        }
    }

    private Result postResult(Result result) {
        Handler handler = getMainHandler();
        // Message what 1 carries the result. The payload is a one-element array, so finish
        // receives payload[0], even when it is null.
        Message message = handler.obtainMessage(1, new TaskMessage<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * UI Thread
     */
    private void finish(Result result) {
        // Called from MainHandler on the main thread. Status becomes FINISHED only after the
        // chosen callback returns.
        if (isCancelled()) {
            onPostCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    @Override
    @WorkerThread
    protected abstract Result doInBackground(Params... params);

    @Override
    @MainThread
    protected void onPreExecute() {

    }

    @Override
    @MainThread
    protected void onPostExecute(Result result) {

    }

    @Override
    @MainThread
    protected void onCancelled() {

    }

    @Override
    @MainThread
    protected void onProgressUpdate(Progress... values) {

    }

    private abstract static class Caller<Params, Result> implements Callable<Result> {
        Params[] arguments;
    }

    private static class TaskMessage<Data> {
        final ManagedAsyncTask owner;
        final Data[] payload;

        TaskMessage(ManagedAsyncTask mTask, Data... data) {
            owner = mTask;
            payload = data;
        }
    }

    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "ConstantConditions"})
        @Override
        public void handleMessage(Message msg) {
            TaskMessage result = (TaskMessage) msg.obj;
            switch (msg.what) {
                case 1:
                    // An empty or null payload finishes the task with null.
                    if (result.payload == null || result.payload.length == 0) {
                        result.owner.finish(null);
                    } else {
                        result.owner.finish(result.payload[0]);
                    }
                    break;
                // what 2 forwards the payload to onProgressUpdate; postResult only sends what 1.
                case 2:
                    result.owner.onProgressUpdate(result.payload);
                    break;
            }
        }
    }

    private class WorkerTask<Result> implements Task<Params> {
        private final Caller<Params, Result> callable;
        private Result result;

        public WorkerTask(ManagedAsyncTask.Caller<Params, Result> callable) {
            this.callable = callable;
        }

        @Override
        public Task<Params> start(Params... params) {
            return null;
        }

        @Override
        public void run() {
            try {
                if (this.callable != null) {
                    this.result = callable.call();
                }
                onTaskResult(result);
            } catch (Exception e) {
                // If doInBackground throws, a null result is posted so finish() still runs and
                // status becomes FINISHED.
                e.printStackTrace();
                postResult(null);
            }
        }

        @Override
        public long getId() {
            return ManagedAsyncTask.this.id;
        }

        @Override
        public void cancel() {
            // Cancelling the wrapper reports a null result through onTaskResult. That result is
            // posted only if the worker has not yet claimed started.
            onTaskResult(null);
        }

        @Override
        public int getPriority() {
            return ManagedAsyncTask.this.priority;
        }

        /**
         * Empty hook. The constructor overrides it to route results to deliverResult, logging
         * anything that throws.
         */
        protected void onTaskResult(Result result) {

        }
    }
}
