/*
 * Implements the push calls as no-ops: register and switchPush do nothing, and getPushId returns
 * an empty string, never null.
 */
package com.netease.newsreader.support.api.push.mz;

import android.content.Context;

class NullPushMZApi implements IPushMZApi {
    @Override
    public String getPushId(Context context) {
        return "";
    }

    @Override
    public void register(Context context, String appId, String appKey) {

    }

    @Override
    public void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean enable) {

    }
}
