package com.netease.newsreader.support.framewatch;

import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

/**
 * 逐帧监控接口方法
 */
public interface FrameWatchSession {

    /**
     * 开始监控
     */
    @MainThread
    void start();

    /**
     * 准备日志文件，获取到最新的日志文件
     *
     * @return 监控的日志文件路径，准备失败并返回null
     */
    @WorkerThread
    String prepareLogFile();
}
