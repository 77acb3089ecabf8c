/*
 * Builds a new AsyncWeiboRunner or WbShareHandler on every call instead of caching one, and
 * delegates checkInit to the static WbSdk.checkInit. Neither factory method returns null.
 */
package com.netease.newsreader.support.api.weibo;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.share.WbShareHandler;

class WeiboApi implements IWeiboApi{
    @Override
    public AsyncWeiboRunner createWeiboRunner(Context context){
        return new AsyncWeiboRunner(context);
    }

    @Override
    public void checkInit() {
        WbSdk.checkInit();
    }

    @Override
    public WbShareHandler createShareHandler(Activity activity) {
        return new WbShareHandler(activity);
    }
}
