/*
 * Static request entry points that all delegate to VolleyManager. addRequest, add, enqueue,
 * execute and send are interchangeable: each passes the request to VolleyManager.add and returns
 * its boolean. cancelAll forwards the tag to VolleyManager.cancelByTag.
 */
package com.netease.newsreader.framework.net;

import com.android.volley.Request;

/**
 * 旧代码使用的请求入口，转交 VolleyManager 的全局队列。
 */
public class NetManager {

    public static boolean addRequest(Request request) {
        return VolleyManager.add(request);
    }

    public static boolean add(Request request) {
        return VolleyManager.add(request);
    }

    public static boolean enqueue(Request request) {
        return VolleyManager.add(request);
    }

    public static boolean execute(Request request) {
        return VolleyManager.add(request);
    }

    public static boolean send(Request request) {
        return VolleyManager.add(request);
    }

    /**
     * 取消tag相同（同一对象）的所有请求。
     */
    public static void cancelAll(Object tag) {
        VolleyManager.cancelByTag(tag);
    }
}
