/*
 * Forwards each call, with its arguments unchanged, to the static methods of the imported
 * PushManager, and adds no checks or state.
 */
package com.netease.newsreader.support.api.push.mz;

import android.content.Context;

import com.meizu.cloud.pushsdk.PushManager;

class PushMZApi implements IPushMZApi {
    @Override
    public void register(Context context, String appId, String appKey) {
        PushManager.register(context, appId, appKey);
    }

    @Override
    public void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean enable) {
        // pushType and enable pass straight through, so their meaning is whatever
        // PushManager.switchPush defines.
        PushManager.switchPush(context, appId, appKey, pushId, pushType, enable);
    }

    @Override
    public String getPushId(Context context) {
        return PushManager.getPushId(context);
    }
}
