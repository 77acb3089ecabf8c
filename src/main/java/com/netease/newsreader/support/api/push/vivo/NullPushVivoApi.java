/*
 * No-op IPushVivoApi: initPush and turnOnPush2 do nothing and never call the listener, getRegId2
 * returns an empty string, and isPushSupported returns false for any Context.
 */
package com.netease.newsreader.support.api.push.vivo;

import android.content.Context;

import com.vivo.push.IPushActionListener;

/**
 * Description: 对应[push-vivo]空实现类
 */
class NullPushVivoApi implements IPushVivoApi {

    @Override
    public void initPush(Context context) {

    }

    @Override
    public void turnOnPush2(Context context, IPushActionListener listener) {

    }

    @Override
    public String getRegId2(Context context) {
        return "";
    }

    @Override
    public boolean isPushSupported(Context context) {
        return false;
    }
}
