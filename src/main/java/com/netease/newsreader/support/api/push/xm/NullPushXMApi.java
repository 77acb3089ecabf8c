/*
 * No-op IPushXMApi: registerPush and enablePush do nothing, getRegId returns an empty string, and
 * shouldUseMiuiPush returns false whatever the Context.
 */
package com.netease.newsreader.support.api.push.xm;

import android.content.Context;

/**
 * Description: 对应[push-xm]空实现类
 */
class NullPushXMApi implements IPushXMApi {

    @Override
    public String getRegId(Context context) {
        return "";
    }

    @Override
    public void registerPush(Context context, String appId, String appKey) {

    }

    @Override
    public void enablePush(Context context) {

    }

    @Override
    public boolean shouldUseMiuiPush(Context context) {
        return false;
    }
}
