/*
 * Declares the contract for an ANR monitor, which is configured through init, started with start
 * and asked for its log file paths, plus a listener called after an ANR occurs.
 */
package com.netease.newsreader.support.anr;

import android.support.annotation.WorkerThread;

import java.util.List;

/**
 * ANR监控器的接口，定义了ANR监控器所必须的接口
 */
public interface AnrWatchDog {
    /**
     * 更新配置并进行初始化
     *
     * @param config: 配置数据。 getLogDir()是一个目录，而不是文件
     */
    public void init(AnrConfig config);
    /**
     * 开启检测
     */
    public void start();
    /**
     * 导出日志
     * @return 导出的日志文件路径
     */
    @WorkerThread
    public List<String> exportLogs();

    /**
     * ANR侦听器
     */
    public interface AnrListener {
        /**
         * 发生ANR后回调。
         */
        public void onAnrResponse();
    }

    /**
     * Returns exactly what exportLogs produces, so it shares that method's worker-thread
     * requirement and follows any implementation's override of exportLogs.
     */
    @WorkerThread
    default List<String> getLogFiles() {
        return exportLogs();
    }
}
