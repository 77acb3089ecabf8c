/*
 * Hands a runnable to the shared CoreContext thread pool by wrapping it as a call and enqueueing
 * it, returning without waiting for it to run.
 */
package com.netease.newsreader.support.utils.thread;

import com.netease.cm.core.CoreContext;

/**
 * 在公共线程池中执行任务。
 */
public class ThreadUtils {

    public static void execute(Runnable runnable) {
        CoreContext.threadPool().call(runnable).enqueue();
    }
}
