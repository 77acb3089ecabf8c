// Stand-in for Weibo SDK 4.x class com.sina.weibo.sdk.net.AsyncWeiboRunner: the Weibo open API is not reachable, requests fail.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo service is not available"));
        }
    }
}
