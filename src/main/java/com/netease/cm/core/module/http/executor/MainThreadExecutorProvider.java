/*
 * Singleton provider, created when the class loads, whose getExecutor returns a new executor on
 * each call. Each executor posts runnables to a handler on the main looper. Tasks therefore run
 * later on the main thread, in the order they were posted.
 */
package com.netease.cm.core.module.http.executor;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Provides an executor that posts its tasks to the main thread.
 */
public class MainThreadExecutorProvider {
    private static final MainThreadExecutorProvider instance = createInstance();

    public static MainThreadExecutorProvider getInstance() {
        return instance;
    }

    private static MainThreadExecutorProvider createInstance() {
        return new MainThreadExecutorProvider();
    }

    @Nullable
    public Executor getExecutor() {
        return new MainThreadExecutor();
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * Each executor instance creates its own handler bound to the main looper, so posting
         * works from any thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable r) {
            handler.post(r);
        }
    }
}
