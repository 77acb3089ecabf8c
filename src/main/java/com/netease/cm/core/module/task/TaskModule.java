/*
 * Module front end for tasks: each public TaskApi call is forwarded to the TaskApi returned by
 * getWorker(). The worker factories build a TaskExecutor on a ThreadPoolManager with a fresh
 * TaskQueue. A lifecycle-bound worker is that API tagged with the lifecycle object, plus a
 * callback that calls cancel with the same tag on destroy.
 */
package com.netease.cm.core.module.task;

import android.app.Activity;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.lifecycle.Lifecycle2;
import com.netease.cm.core.lifecycle.LifecycleCallback;
import com.netease.cm.core.module.ContextualModule;
import com.netease.cm.core.module.task.internal.TaskLauncher;
import com.netease.cm.core.module.task.internal.base.ThreadPoolManager;

import java.util.concurrent.Callable;

public class TaskModule extends ContextualModule implements TaskApi {

    @Override
    protected Object createWorkerFromLifecycle(Lifecycle2 lifecycle) {
        return bindLifecycle(lifecycle);
    }

    @Override
    protected Object createWorker(Object options) {
        return createExecutor((TaskOptions) options);
    }

    public TaskModule(String name) {
        // The default builder leaves core size, max size and keep-alive at 0, and
        // ThreadPoolManager raises each to its own minimum.
        super(name, new TaskOptions.Builder().build());
    }

    protected TaskApi createExecutor(TaskOptions options) {
        ThreadPoolManager pool;
        // Null options use ThreadPoolManager's no-argument defaults. Given sizes can only raise
        // the pool above those defaults, never lower it.
        if (options == null) {
            pool = new ThreadPoolManager();
        } else {
            pool = new ThreadPoolManager(options.getCorePoolSize(), options.getMaxPoolSize(), options.getKeepAliveSeconds());
        }
        return new TaskExecutor(new TaskLauncher(pool, new TaskQueue()));
    }

    protected TaskApi bindLifecycle(Lifecycle2 lifecycle) {
        // The lifecycle object serves as both the callback's tag and the submission tag, so the
        // cancel(tag) in onDestroy matches these tasks through equals.
        lifecycle.addCallback(new CancelOnDestroy(lifecycle));
        return ((TaskApi) getWorker()).withTag(lifecycle);
    }


    private class CancelOnDestroy extends LifecycleCallback {

        private Object tag;

        public CancelOnDestroy(Object tag) {
            this.tag = tag;
        }

        @Override
        public void onDestroy() {
            TaskModule.this.cancel(tag);
        }

        /**
         * Two instances are equal when their tags are equal, so two callbacks built for the same
         * lifecycle compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || o.getClass() != getClass()) {
                return false;
            }
            CancelOnDestroy c = (CancelOnDestroy) o;
            return c.tag.equals(tag);
        }
    }

    /**
     * Tasks submitted through the returned API are cancelled when the activity is destroyed.
     */
    public TaskApi forActivity(Activity activity) {
        return (TaskApi) createWorkerFromContext(activity);
    }

    @Override
    public TaskApi withPriority(Priority priority) {
        return ((TaskApi) getWorker()).withPriority(priority);
    }

    @Override
    public TaskApi withTag(Object tag) {
        return ((TaskApi) getWorker()).withTag(tag);
    }

    @Override
    public <T> Call2<T> submit(Callable<T> callable) {
        return ((TaskApi) getWorker()).submit(callable);
    }

    @Override
    public Call2<Void> submit(Runnable runnable) {
        return ((TaskApi) getWorker()).submit(runnable);
    }

    @Override
    public void cancel(Object tag) {
        ((TaskApi) getWorker()).cancel(tag);
    }
}
