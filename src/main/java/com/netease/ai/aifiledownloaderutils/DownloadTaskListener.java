/*
 * Callback contract through which a download task reports state changes and progress.
 */
package com.netease.ai.aifiledownloaderutils;

interface DownloadTaskListener {
    void onStateChanged(DownloadTask task, int state);
    void onProgressChanged(DownloadTask task, DownloadProgress progress);
}
