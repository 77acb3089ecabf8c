/*
 * Bridges WorkItem to the task pool. launch() validates the level and wraps the item in a
 * ManagedAsyncTask that calls compute() on a pool thread and onResult() through onPostExecute. It
 * then starts that task and returns it as a cancellable Task.
 */
package com.netease.cm.core.module.task.internal;

import android.support.annotation.NonNull;

import com.netease.cm.core.module.task.TaskQueue;
import com.netease.cm.core.module.task.internal.base.ManagedAsyncTask;
import com.netease.cm.core.module.task.internal.base.Task;
import com.netease.cm.core.module.task.internal.base.TaskException;
import com.netease.cm.core.module.task.internal.base.TaskPool;

@Deprecated
public class TaskLauncher {
    private TaskPool pool;
    private TaskQueue taskQueue;

    public TaskLauncher(TaskPool pool, TaskQueue taskQueue) {
        this.pool = pool;
        this.taskQueue = taskQueue;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    /**
     * @param priorityLevel Task.PriorityLevel SHORT to VENTI
     */
    public Task launch(@NonNull final WorkItem workItem, int priorityLevel) throws TaskException {
        // An out-of-range level throws before any task is created or queued; CallableTask catches
        // this and reports it as a failure.
        if (priorityLevel < Task.PriorityLevel.SHORT || priorityLevel > Task.PriorityLevel.VENTI) {
            throw new TaskException("Runnable Priority Value from SHORT to VENTI");
        }
        return new ManagedAsyncTask<Object, Long, Object>(pool) {
            @Override
            protected Object doInBackground(Object... params) {
                return workItem.compute();
            }

            @Override
            protected void onPostExecute(Object object) {
                // Reached only when the task is not cancelled. A cancelled task goes to
                // onPostCancelled, whose default onCancelled is empty, so onResult is skipped.
                workItem.onResult(object);
            }
        }.setPriority(priorityLevel).start();
    }
}
