/*
 * Fluent entry point for submitting work: with* calls fix the priority or tag of later
 * submissions, and cancel(tag) targets submissions made with that tag.
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Priority;

import java.util.concurrent.Callable;

public interface TaskApi {

    TaskApi withPriority(Priority priority);

    TaskApi withTag(Object tag);

    <T> Call2<T> submit(Callable<T> callable);

    Call2<Void> submit(Runnable runnable);

    void cancel(Object tag);
}
