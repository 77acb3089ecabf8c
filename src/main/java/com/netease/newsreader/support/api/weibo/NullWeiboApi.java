/*
 * No-op IWeiboApi: checkInit does nothing and both factory methods return null, as @Nullable
 * allows, so callers must null-check the runner and the share handler.
 */
package com.netease.newsreader.support.api.weibo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.share.WbShareHandler;

class NullWeiboApi implements IWeiboApi {

    @Nullable
    @Override
    public AsyncWeiboRunner createWeiboRunner(Context context) {
        return null;
    }

    @Override
    public void checkInit() {

    }

    @Nullable
    @Override
    public WbShareHandler createShareHandler(Activity activity) {
        return null;
    }
}
