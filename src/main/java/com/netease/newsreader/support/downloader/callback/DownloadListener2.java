/*
 * Callbacks for one download URL; DownloadManager's notifier delivers them on the main thread with
 * byte counts taken from the bean.
 */
package com.netease.newsreader.support.downloader.callback;

/**
 * 下载状态回调接口
 */
public interface DownloadListener2 {
    void onStart(String realUrl);
    void onProgress(String realUrl, int currentBytes, int totalBytes);
    void onStop(String realUrl, int currentBytes, int totalBytes);
    void onError(String realUrl, int err, String description);
    void onComplete(String realUrl);
}
