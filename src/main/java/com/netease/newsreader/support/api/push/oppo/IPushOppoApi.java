/*
 * Declares registration with an app key, an app secret and a PushAdapter callback, plus a check of
 * whether push is supported for the given context.
 */
package com.netease.newsreader.support.api.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.callback.PushAdapter;
import com.netease.newsreader.support.service.Toggleable;

public interface IPushOppoApi extends Toggleable {
    void register(Context context, String appKey, String appSecret, PushAdapter callback);

    boolean isSupported(Context context);
}
