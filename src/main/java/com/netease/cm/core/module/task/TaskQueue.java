package com.netease.cm.core.module.task;

import java.util.ArrayDeque;
import java.util.Deque;

public class TaskQueue {

    private final Deque<CallableTask> tasks = new ArrayDeque<CallableTask>();

    public void addTask(CallableTask task) {
    }

    public void removeTask(CallableTask task) {
    }

    /**
     * TaskExecutor.cancel(tag) calls this with the tag that tasks were submitted under.
     */
    public void releaseObject(Object tag) {
    }

}
