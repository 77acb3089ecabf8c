/*
 * Thin front of TaskApi with a fixed priority. Every public method, whichever name it uses, goes
 * to one of the two callOf overloads, which ask the api for a view bound to the priority, submit
 * the Callable or Runnable to it and return that Call2. A dispatcher is immutable, and changing
 * the priority gives a new one that shares the same api.
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Priority;

import java.util.concurrent.Callable;

/**
 * What CoreContext hands out for background work: each method wraps the Runnable or Callable in a
 * {@link Call2} of the task module at this dispatcher's priority; the work runs when the call is
 * started, enqueued or executed.
 */
public class TaskDispatcher {
    private final TaskApi api;
    /**
     * Fixed at construction and applied to every call this dispatcher submits.
     */
    private final Priority priority;

    public TaskDispatcher(TaskApi api, Priority priority) {
        this.api = api;
        this.priority = priority;
    }

    /**
     * Leaves this dispatcher unchanged and returns a new one over the same api.
     */
    public TaskDispatcher priority(Priority priority) {
        return new TaskDispatcher(api, priority);
    }

    public TaskDispatcher withPriority(Priority priority) {
        return priority(priority);
    }

    /**
     * Goes straight to the shared api with no priority involved; the api decides what the tag
     * matches.
     */
    public void cancel(Object tag) {
        api.cancel(tag);
    }

    /**
     * Asks the api for its priority view on every call, so nothing is cached between submissions.
     */
    private <T> Call2<T> callOf(Callable<T> callable) {
        return api.withPriority(priority).submit(callable);
    }

    private Call2<Void> callOf(Runnable runnable) {
        return api.withPriority(priority).submit(runnable);
    }

    /**
     * For work with a result, the Call2 carries the Callable's result type, and every Callable
     * overload below does the same.
     */
    public <T> Call2<T> submit(Callable<T> callable) {
        return callOf(callable);
    }

    /**
     * Runnable work has no result, hence Call2<Void>. A lambda whose body returns a value resolves
     * to the Callable form instead.
     */
    public Call2<Void> submit(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> call(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> call(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> newTask(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> newTask(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> task(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> task(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> createTask(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> createTask(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> create(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> create(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> wrap(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> wrap(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> post(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> post(Runnable runnable) {
        return callOf(runnable);
    }

    /**
     * Despite the name, nothing here runs the work: like every alias, it returns the call from
     * callOf.
     */
    public <T> Call2<T> execute(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> execute(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> add(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> add(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> runnable(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> runnable(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> runTask(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> runTask(Runnable runnable) {
        return callOf(runnable);
    }

    /**
     * run is likewise only an alias of callOf.
     */
    public <T> Call2<T> run(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> run(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> callTask(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> callTask(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> newCall(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> newCall(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> withTask(Callable<T> callable) {
        return callOf(callable);
    }

    public Call2<Void> withTask(Runnable runnable) {
        return callOf(runnable);
    }

    public <T> Call2<T> addTask(Callable<T> callable) {
        return callOf(callable);
    }

    /**
     * Last alias pair; another name needs only a new pair that calls callOf.
     */
    public Call2<Void> addTask(Runnable runnable) {
        return callOf(runnable);
    }
}
