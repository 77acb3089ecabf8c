/*
 * Thread-safe registry of in-flight CallableTasks, filled by enqueue and emptied on completion,
 * failure or cancel, so that tasks can be cancelled by tag.
 */
package com.netease.cm.core.module.task;

import java.util.ArrayDeque;
import java.util.Deque;

public class TaskQueue {

    private final Deque<CallableTask> tasks = new ArrayDeque<CallableTask>();

    public void addTask(CallableTask task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public void removeTask(CallableTask task) {
        synchronized (tasks) {
            tasks.remove(task);
        }
    }

    public void releaseObject(Object tag) {
        if (tag == null) {
            return;
        }
        // Matches are collected under the lock and cancelled after it, because cancel() removes
        // from tasks and ArrayDeque's iterator fails if the deque changes mid-loop.
        java.util.List<CallableTask> matching = new java.util.ArrayList<>();
        synchronized (tasks) {
            for (CallableTask task : tasks) {
                if (tag.equals(task.getTag())) {
                    matching.add(task);
                }
            }
        }
        // cancel() removes each task from this queue itself.
        for (CallableTask task : matching) {
            task.cancel();
        }
    }

}
