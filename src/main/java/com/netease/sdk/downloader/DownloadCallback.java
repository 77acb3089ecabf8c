/*
 * Receives the outcome of one download, identified by its source URL.
 */
package com.netease.sdk.downloader;

public interface DownloadCallback {
    //下载完成时回调
    public void onComplete(String url);

    //下载出错时回调
    public void onError(String url, int status, String message);
}
