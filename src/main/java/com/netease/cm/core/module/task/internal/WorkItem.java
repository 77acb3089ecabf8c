/*
 * A unit of work: compute() runs on a pool thread, and onResult() runs on the main thread.
 */
package com.netease.cm.core.module.task.internal;

@Deprecated
public interface WorkItem<Result> {

    Result compute();

    void onResult(Result result);

}
