package com.netease.insightar.callback;

/**
 * Whether the server holds a newer version of a resource (false also on error).
 */
public interface OnArInsightCheckDataUpdateCallback {

    void onResult(boolean hasUpdate);
}
