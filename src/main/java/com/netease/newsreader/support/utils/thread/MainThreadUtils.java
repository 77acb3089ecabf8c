/*
 * Queues runnables on the main looper through one static Handler created when the class loads, so
 * a task never runs on the calling thread during post.
 */
package com.netease.newsreader.support.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程执行（总是经消息队列，不在调用线程直接执行）。
 */
public class MainThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
