/*
 * Passes each IPushXMApi call straight to the static MiPushClient method with the same arguments
 * and holds no state. The one change of name is shouldUseMiuiPush, which maps to
 * MiPushClient.shouldUseMIUIPush.
 */
package com.netease.newsreader.support.api.push.xm;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Description: 对应[push-xm]模块的实现类
 */
class PushXMApi implements IPushXMApi {


    @Override
    public void registerPush(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }

    @Override
    public String getRegId(Context context) {
        return MiPushClient.getRegId(context);
    }

    @Override
    public void enablePush(Context context) {
        MiPushClient.enablePush(context);
    }

    @Override
    public boolean shouldUseMiuiPush(Context context) {
        return MiPushClient.shouldUseMIUIPush(context);
    }
}
