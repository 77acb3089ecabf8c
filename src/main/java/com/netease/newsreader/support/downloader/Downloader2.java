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
    /**
     * Returns the bean that tracks the URL. A call for a URL already in progress only adds the
     * listener.
     */
    DLBean download(String realUrl, String filePath, int type, @NonNull DownloadListener2 listener);
    /**
     * Marks the bean stopped with status 1004 and drops it from the in-progress set.
     */
    void cancel(String realUrl);
    boolean isDownloading(String url);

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
