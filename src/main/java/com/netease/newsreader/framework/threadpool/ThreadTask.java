package com.netease.newsreader.framework.threadpool;

/**
 * 后台执行、主线程回调结果的任务。
 */
public abstract class ThreadTask<R> extends TaskCallback<R> {
}
