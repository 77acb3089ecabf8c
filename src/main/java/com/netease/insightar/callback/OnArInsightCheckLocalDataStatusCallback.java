package com.netease.insightar.callback;

/**
 * Whether the resource asked for is present and usable on the device.
 */
public interface OnArInsightCheckLocalDataStatusCallback {

    void onDataChecked(boolean hasLocalData);
}
