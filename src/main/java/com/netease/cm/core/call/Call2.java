package com.netease.cm.core.call;

import com.netease.cm.core.failure.Failure;

/**
 * A unit of work that runs once, either synchronously with execute() or in the background with
 * enqueue(), reporting to a {@link CallCallback}.
 */
public interface Call2<T> {

    T execute() throws Failure;

    /**
     * Runs the call synchronously, as execute().
     */
    default T get() throws Failure {
        return execute();
    }

    void enqueue();

    void enqueue(CallCallback<T> callback);

    void cancel();

    boolean isCancelled();

    /**
     * Runs the call in the background without a callback.
     */
    default void start() {
        enqueue();
    }

    default void submit() {
        enqueue();
    }

    default void addCallback(CallCallback<T> callback) {
        enqueue(callback);
    }

    default void callback(CallCallback<T> callback) {
        enqueue(callback);
    }

    default void setCallback(CallCallback<T> callback) {
        enqueue(callback);
    }

    default void enqueueWithFailure(CallCallback<T> callback) {
        enqueue(callback);
    }

    default void listen(CallCallback<T> callback) {
        enqueue(callback);
    }

    default boolean isCanceled() {
        return isCancelled();
    }
}
