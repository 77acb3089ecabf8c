/*
 * Callback told when a request is cancelled, given that request's listener id.
 */
package com.netease.newsreader.framework.volley;

public interface CancelListener {
    void onCancel(int flag);
}
