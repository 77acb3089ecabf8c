package com.netease.insightar.callback;

/**
 * Progress of one resource download; id is the resource's id or path as the caller named it.
 */
public interface OnArInsightDataDownloadCallback {

    void onDownloadStart(String id);

    void onDownloadProgress(String id, int progress);

    void onDownloadPause(String id);

    void onDownloadResume(String id);

    void onDownloadSucc(String id);

    void onDownloadError(String id, int errorCode, String errorMessage);
}
