/*
 * Implements the calls as no-ops: register ignores its callback, so the callback is never invoked,
 * and isSupported always returns false.
 */
package com.netease.newsreader.support.api.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.callback.PushAdapter;

class NullPushOppoApi implements IPushOppoApi{
    @Override
    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {

    }

    @Override
    public boolean isSupported(Context context) {
        return false;
    }
}
