/*
 * Per-task callback receiving every state change and progress update of one task.
 */
package com.netease.ai.aifiledownloaderutils;

/**
 * 外部使用下载请求，这样的方式可以监听每一个任务的进度和状态
 */
public interface TaskStateListener {
    void onStateChanged(DownloadTask task, int state);

    void onProgressChanged(DownloadTask task, DownloadProgress progress);
}
