/*
 * Wraps one OkHttp call that is created on first use and then kept, so execute, enqueue and cancel
 * all act on the same raw call. execute runs it on the calling thread and parses the response
 * there. enqueue lets OkHttp run it and reports the parsed result or a Failure to the callback.
 * cancel sets a flag that is checked before and after the raw call runs, so an IOException caused
 * by cancelling is reported as a cancellation, not as a network failure.
 */
package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.failure.FailureFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A {@link Call2} over one OkHttp call: subclasses build the raw call and parse its response.
 */
public abstract class AbstractCall<T> implements Call2<T> {
    /**
     * Volatile because OkHttp's callback threads and the cancelling thread read it without holding
     * the object lock.
     */
    private volatile boolean cancelled;
    private Call rawCall;

    protected abstract Call createRawCall() throws IOException;

    protected abstract T parseResponse(Response response) throws IOException;

    /**
     * Synchronized so that concurrent execute, enqueue and cancel calls see a single raw call.
     * OkHttp lets a Call run only once, so a second execute or enqueue on this object reuses a
     * call that has already run.
     */
    private synchronized Call rawCall() throws IOException {
        if (rawCall == null) {
            rawCall = createRawCall();
        }
        return rawCall;
    }

    @Override
    public T execute() throws Failure {
        // A call cancelled before it starts fails at once and never builds the raw call.
        if (cancelled) {
            throw FailureFactory.createCancelled();
        }
        try {
            return parseResponse(rawCall().execute());
        } catch (IOException e) {
            // Cancelling an OkHttp call makes it fail with an IOException, so the flag decides
            // whether the caller sees a cancellation or the real I/O error.
            throw cancelled ? FailureFactory.createCancelled() : FailureFactory.create(e);
        }
    }

    @Override
    public void enqueue() {
        enqueue(null);
    }

    @Override
    public void enqueue(final CallCallback<T> callback) {
        // When the call is already cancelled, the callback is told on the calling thread and
        // nothing is enqueued.
        if (cancelled) {
            if (callback != null) {
                callback.onFailure(FailureFactory.createCancelled());
            }
            return;
        }
        final Call call;
        try {
            call = rawCall();
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailure(FailureFactory.create(e));
            }
            return;
        }
        // These callbacks run on OkHttp's dispatcher threads, so the user callback runs there too
        // unless ExecutorCall wraps this call.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (callback != null) {
                    callback.onFailure(cancelled ? FailureFactory.createCancelled() : FailureFactory.create(e));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                T result;
                try {
                    result = parseResponse(response);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(FailureFactory.create(e));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // The flag is set before the raw call is read, so a call that has not been created yet is
        // stopped by the checks in execute and enqueue. Only the read of rawCall is locked, which
        // keeps the OkHttp cancel outside the lock.
        cancelled = true;
        Call call;
        synchronized (this) {
            call = rawCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        // Also reports true when the raw OkHttp call was cancelled directly, even though the flag
        // was never set.
        return cancelled || (rawCall != null && rawCall.isCanceled());
    }
}
