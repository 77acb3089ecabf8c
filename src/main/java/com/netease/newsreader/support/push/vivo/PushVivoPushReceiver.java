/*
 * Receives vivo push callbacks. A non-empty registration id is forwarded to the app's PushCallback
 * as this channel's token, and notification clicks are only logged.
 */
package com.netease.newsreader.support.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.PushCallback;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushVivoPushReceiver extends OpenClientPushMessageReceiver {
    private String tag = "NR_PUSH__PushVivoPushReceiver";

    /**
     * 收到 regId 的回调
     * @param context  应用的上下文。
     * @param regId   regID
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
         Logger.log(tag, "onReceiveRegId: " + regId);
        // Null or empty ids are dropped, and nothing is forwarded when no PushCallback is
        // registered.
        if (!TextUtils.isEmpty(regId)) {
        PushCallback callback = NRSupport.getInstance().getPush().getCallback();
        if (callback != null) {
            callback.onReceiveToken(NRPushCategory.PUSH_VIVO, context, regId);
          }
        }
    }

    /**
     * 点击消息的回调处理函数
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage vivoMsg) {
        // A null message logs an empty string. The click is not passed on to PushCallback.
        Logger.log(tag, "onNotificationClicked, message=" + (vivoMsg == null ? "" : vivoMsg.getSkipContent()));
    }

}
