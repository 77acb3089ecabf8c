/*
 * Forwards each IPushVivoApi call to the PushClient instance obtained from the given Context, and
 * adds no state or checks of its own. A Context is passed on every call, and the turn-on outcome
 * reaches the caller only through the IPushActionListener it supplies.
 */
package com.netease.newsreader.support.api.push.vivo;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * Description: 对应[push-vivo]模块的实现类
 */
class PushVivoApi implements IPushVivoApi {

    @Override
    public void initPush(Context context) {
        PushClient.getInstance(context).initialize();
    }

    @Override
    public void turnOnPush2(Context context, IPushActionListener listener) {
        PushClient.getInstance(context).turnOnPush(listener);
    }

    @Override
    public String getRegId2(Context context) {
        return PushClient.getInstance(context).getRegId();
    }

    @Override
    public boolean isPushSupported(Context context) {
        return PushClient.getInstance(context).isSupport();
    }
}
