package com.netease.newsreader.support.api.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.a_2;
import com.heytap.mcssdk.c.b_2;

/**
 * Passes arguments unchanged to a_2; register goes through the a_2.a() instance, isSupported
 * through static a_2.c.
 */
class PushOppoApi implements IPushOppoApi {
    @Override
    public void register(Context context, String appKey, String appSecret, b_2 callback) {
        a_2.a().a(context, appKey, appSecret, callback);
    }

    @Override
    public boolean isSupported(Context context) {
        return a_2.c(context);
    }
}
