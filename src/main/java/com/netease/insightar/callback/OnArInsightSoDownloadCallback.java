package com.netease.insightar.callback;

/**
 * Download of the AR engine's native libraries.
 */
public interface OnArInsightSoDownloadCallback {

    void onLibDownloading(int progress);

    void onLibDownloadComplete();

    void onLibDownloadError(int errorCode, String errorMessage);
}
