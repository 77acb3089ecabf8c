package com.netease.vopen.net.listener;

import android.os.Bundle;

import com.netease.vopen.net.Result;

/**
 * Receives the outcome of a NetManager request on the main thread.
 */
public interface OnNetCallBack {

    void networkCallBack(int requestCode, Bundle requestBundle, Result result);

    void onPreExecute(int requestCode);

    void onCancelled(int requestCode);
}
