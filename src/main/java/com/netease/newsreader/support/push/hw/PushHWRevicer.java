/*
 * Receives Huawei push events and forwards the registration token to the app-wide PushCallback,
 * tagged as the Huawei channel; other events are only logged, passed to the base class, or
 * declined.
 */
package com.netease.newsreader.support.push.hw;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.PushCallback;

public class PushHWRevicer extends PushReceiver {
    public String logTag = "NR_PUSH__PushHWRevicer";


    /**
     * 注册成功回调应用,上报token
     */
    @Override
    public void onToken(Context context, String s, Bundle bundle) {
        Logger.debug(logTag, "onReceivePushId -> HWPushId = " + s);

        PushCallback callback = NRSupport.getInstance().getPush().getCallback();
        if (callback != null) {
            // Skipped when no callback is set, so the token is then only logged.
            callback.onRegister(NRPushCategory.PUSH_HW, context, s);
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {
        super.onEvent(context, event, bundle);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Logger.debug(logTag, "Push连接状态为:" + pushState);
    }

    /**
     * 处理Push透传消息
     */
    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        // Returning false leaves pass-through messages unhandled here.
        return false;
    }

}
