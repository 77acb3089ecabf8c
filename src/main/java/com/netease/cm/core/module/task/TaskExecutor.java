/*
 * Implements TaskApi over one TaskLauncher. Each submission becomes a CallableTask bound to that
 * launcher and is wrapped in an ExecutorCall built with the main-thread executor, while tag
 * cancellation goes to the launcher's TaskQueue. Plain submissions use NORMAL priority and no tag.
 * withPriority and withTag return a ConfiguredTaskApi that holds a priority and a tag and funnels
 * its submissions back through enqueue.
 */
package com.netease.cm.core.module.task;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ExecutorCall;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.module.http.executor.MainThreadExecutorProvider;
import com.netease.cm.core.module.task.internal.TaskLauncher;

import java.util.concurrent.Callable;

public class TaskExecutor implements TaskApi {

    private TaskLauncher launcher;

    public TaskExecutor(TaskLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public TaskApi withPriority(Priority priority) {
        // The tag starts as null, so a task submitted only through withPriority cannot be
        // cancelled by tag until withTag is chained.
        return new ConfiguredTaskApi(this, priority, null);
    }

    @Override
    public TaskApi withTag(Object tag) {
        return new ConfiguredTaskApi(this, Priority.NORMAL, tag);
    }

    @Override
    public <T> Call2<T> submit(Callable<T> callable) {
        return enqueue(callable, Priority.NORMAL, null);
    }

    @Override
    public Call2<Void> submit(Runnable runnable) {
        return submit(new RunnableAdapter(runnable));
    }

    @Override
    public void cancel(Object tag) {
        // releaseObject ignores a null tag, so cancel(null) does nothing.
        launcher.getTaskQueue().releaseObject(tag);
    }

    private <T> Call2<T> enqueue(Callable<T> callable, Priority priority, Object tag) {
        CallableTask<T> call = new CallableTask<T>(callable, priority, launcher, tag);
        return new ExecutorCall<T>(MainThreadExecutorProvider.getInstance().getExecutor(), call);
    }

    /**
     * Raw Callable whose call() returns null after running the Runnable, which lets a Runnable be
     * treated as a Call2<Void>.
     */
    private static class RunnableAdapter implements Callable {
        final Runnable runnable;

        private RunnableAdapter(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public Object call() throws Exception {
            return runVoid();
        }

        public Void runVoid() throws Exception {
            runnable.run();
            return null;
        }
    }

    private static class ConfiguredTaskApi implements TaskApi {

        private TaskExecutor executor;
        private Priority priority;
        private Object tag;

        ConfiguredTaskApi(TaskExecutor executor, Priority priority, Object tag) {
            this.executor = executor;
            this.priority = priority;
            this.tag = tag;
        }

        /**
         * Mutates this instance and returns it, so chained with* calls all configure the same
         * object. TaskExecutor, by contrast, creates a new one per call.
         */
        @Override
        public TaskApi withPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        @Override
        public TaskApi withTag(Object tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public <T> Call2<T> submit(Callable<T> callable) {
            return executor.enqueue(callable, priority, tag);
        }

        @Override
        public Call2<Void> submit(Runnable runnable) {
            return executor.enqueue(new RunnableAdapter(runnable), priority, tag);
        }

        @Override
        public void cancel(Object object) {
            executor.cancel(object);
        }
    }
}
