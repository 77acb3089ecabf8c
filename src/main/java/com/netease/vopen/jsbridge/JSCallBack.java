package com.netease.vopen.jsbridge;

/**
 * Hands a bridge call's result back to the web page.
 */
public interface JSCallBack {

    void jsCallback(String callbackId, String result);

    void jsCallback(String callbackId, Object paramObj);
}
