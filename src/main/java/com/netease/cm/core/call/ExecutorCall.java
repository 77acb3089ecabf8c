/*
 * Decorates another Call2 so that an enqueued call's success and failure callbacks run on the
 * given executor. execute, cancel and isCancelled pass straight through, so execute still runs on
 * the caller's thread.
 */
package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

import java.util.concurrent.Executor;

/**
 * Runs the wrapped call and hands its callbacks to the given executor (the main thread).
 */
public class ExecutorCall<T> implements Call2<T> {
    private final Executor callbackExecutor;
    private final Call2<T> delegate;

    public ExecutorCall(Executor callbackExecutor, Call2<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public T execute() throws Failure {
        return delegate.execute();
    }

    @Override
    public void enqueue() {
        // With no callback there is nothing to move to another thread, so the delegate is called
        // as it is.
        delegate.enqueue(null);
    }

    @Override
    public void enqueue(final CallCallback<T> callback) {
        if (callback == null) {
            delegate.enqueue(null);
            return;
        }
        // Each result is wrapped in a Runnable and handed to the executor. A result that is
        // already queued there is still delivered after cancel, because the Runnable does not
        // check for cancellation.
        delegate.enqueue(new CallCallback<T>() {
            @Override
            public void onSuccess(final T result) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(final Failure failure) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(failure);
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }
}
