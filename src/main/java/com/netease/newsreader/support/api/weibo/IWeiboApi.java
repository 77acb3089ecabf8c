/*
 * Weibo SDK entry points: a request runner for a Context, a check of SDK initialisation, and a
 * share handler bound to an Activity. Both factory methods may return null.
 */
package com.netease.newsreader.support.api.weibo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.netease.newsreader.support.service.Toggleable;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.share.WbShareHandler;

public interface IWeiboApi extends Toggleable {
    @Nullable
    AsyncWeiboRunner createWeiboRunner(Context context);

    void checkInit();

    @Nullable
    WbShareHandler createShareHandler(Activity activity);
}
