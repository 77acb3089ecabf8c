/*
 * Single static entry that passes the request to VolleyManager.add and returns its result.
 */
package com.netease.newsreader.framework.net;

import com.android.volley.Request;

/**
 * 把请求加入全局请求队列。
 */
public class RequestQueueManager {

    public static boolean addRequest(Request request) {
        return VolleyManager.add(request);
    }
}
