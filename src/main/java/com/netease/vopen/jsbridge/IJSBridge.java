package com.netease.vopen.jsbridge;

/**
 * Handles the calls that a web page makes through the OpenCourseJSBridge.
 */
public interface IJSBridge {

    void setCurrentUrl(String url);

    void processJsBridge(String method, String paramStr, String callbackId);

    void setJSCallBack(JSCallBack callBack);
}
