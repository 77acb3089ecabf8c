package com.netease.newsreader.support.api.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushAdapter;

/**
 * Passes arguments unchanged to PushManager; register goes through the PushManager.getInstance() instance, isSupported
 * through static PushManager.isSupportPush.
 */
class PushOppoApi implements IPushOppoApi {
    @Override
    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        PushManager.getInstance().register(context, appKey, appSecret, callback);
    }

    @Override
    public boolean isSupported(Context context) {
        return PushManager.isSupportPush(context);
    }
}
