// Stand-in for Weibo SDK 4.x class com.sina.weibo.sdk.WeiboAppManager (the app clears its wbAppInfo field by reflection).
package com.sina.weibo.sdk;

import android.content.Context;

public class WeiboAppManager {
    private static WeiboAppManager instance;
    private Object wbAppInfo;

    public static synchronized WeiboAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboAppManager();
        }
        return instance;
    }
}
