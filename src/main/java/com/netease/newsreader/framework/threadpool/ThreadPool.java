/*
 * Runs a Runnable on ThreadPoolManager's pool and returns a cancellable Task. A Runnable that
 * already is a Task is submitted as it is. Any other Runnable is wrapped in a TaskCallback whose
 * null result is dropped.
 */
package com.netease.newsreader.framework.threadpool;

import com.netease.newsreader.framework.threadpool.base.Task;

/**
 * 在后台线程池执行，返回可取消的任务。
 */
public class ThreadPool {

    public static Task execute(final Runnable runnable) {
        if (runnable instanceof Task) {
            return ThreadPoolManager.submit((Task<?>) runnable);
        }
        return ThreadPoolManager.submit(new TaskCallback<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null;
            }

            @Override
            public void onResult(Void result) {
            }
        });
    }
}
