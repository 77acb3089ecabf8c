package com.netease.insightar.callback;

/**
 * Whether this device can run AR.
 */
public interface OnArInsightDeviceSupportCallback {

    void onIsDeviceArSupport(boolean isSupport);
}
