/*
 * Declares the download engine that DownloadManager implements: start downloads with or without a
 * listener, cancel, stop by listener, remove a task, check in-flight state and reach the record
 * store. The default methods only forward: pause to cancel, createTask to download, and the four
 * getters to getDbManager.
 */
package com.netease.newsreader.support.downloader;

import android.support.annotation.NonNull;

import com.netease.newsreader.support.downloader.callback.DownloadListener2;
import com.netease.newsreader.support.downloader.bean.DLBean;

/**
 * 下载引擎
 */

public interface Downloader2 {
    DownloadDbManager getDbManager();
    void removeListener(DownloadListener2 listener);
    DLBean download(String dlUrl, String filePath, int type);
    DLBean download(String dlUrl, String filePath, @NonNull DownloadListener2 listener);
    DLBean download(String realUrl, String filePath, int type, @NonNull DownloadListener2 listener);
    void cancel(String realUrl);
    boolean isDownloading(String url);

    /**
     * 停止下载 listener 所监听的全部任务。
     */
    void pauseAll(DownloadListener2 listener);

    /**
     * 停止任务并移除它的全部监听。
     */
    void removeTask(String realUrl);

    /**
     * 停止下载；已下载的部分保留，再次 download 时续传。
     */
    default void pause(String realUrl) {
        // Resuming relies on the task finding the partial file shorter than the stored total, as
        // DownloadTask checks before sending a Range request.
        cancel(realUrl);
    }

    default DLBean createTask(String realUrl, String filePath, int type, @NonNull DownloadListener2 listener) {
        return download(realUrl, filePath, type, listener);
    }

    // 调用方取下载记录库时使用的名称

    default DownloadDbManager getTaskManager() {
        return getDbManager();
    }

    default DownloadDbManager getCacheHelper() {
        return getDbManager();
    }

    default DownloadDbManager getDao() {
        return getDbManager();
    }

    default DownloadDbManager getDownloadDao() {
        return getDbManager();
    }
}
