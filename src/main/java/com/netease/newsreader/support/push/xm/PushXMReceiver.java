/*
 * Turns Xiaomi push SDK callbacks into calls on the app's PushCallback for the PUSH_XM channel. A
 * successful register command yields a token, and arrived or clicked notifications pass along
 * their content string. Pass-through messages and other command results are ignored. The callback
 * is looked up fresh on each event, and each forward is skipped when none is set.
 */
package com.netease.newsreader.support.push.xm;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.PushCallback;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送广播接收器
 */
public class PushXMReceiver extends PushMessageReceiver {
    public String TAG = "NR_PUSH__PushXMReceiver";

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Logger.log(TAG, "onReceiveRegisterResult");
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The push id is the first command argument. When the arguments are null or empty it is
        // null, and the token step below is skipped.
        String pushId = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;//通过这一步，这里可能会拿到null
        Logger.log(TAG, "pushId=" + pushId);
        // Only the register command counts, and only with result code 0 and a non-empty id. For
        // example, a register result with code 0 but no arguments logs pushId=null and forwards
        // nothing.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L && !TextUtils.isEmpty(pushId)) {
                PushCallback callback = NRSupport.getInstance().getPush().getCallback();
                if (callback != null) {
                    callback.onReceiveToken(NRPushCategory.PUSH_XM, context, pushId);
                }
            }
        }
    }

    /**
     * 收到透传消息时的回调,这里我们不实现
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
    }

    /**
     * 当用户点击消息时触发
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        // Null messages are ignored without logging. The content itself may still be null and is
        // passed on as is.
        if (miPushMessage != null) {
            String content = miPushMessage.getContent();
            Logger.log(TAG, "onNotificationMessageClicked msg=" + content);
            PushCallback callback = NRSupport.getInstance().getPush().getCallback();
            if (callback != null) {
                callback.onMessageClicked(NRPushCategory.PUSH_XM, context, content);
            }
        }
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
    }

    /**
     * 当收到通知时会调用这个函数
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Logger.log(TAG, "onNotificationMessageArrived");
        // Arrival is logged before the null check, so a null message still leaves a log line but
        // reaches no callback.
        if (miPushMessage != null) {
            String msg = miPushMessage.getContent();
            Logger.log(TAG, "onNotificationMessageArrived msg=" + msg);
            PushCallback callback = NRSupport.getInstance().getPush().getCallback();
            if (callback != null) {
                callback.onMessageArrived(NRPushCategory.PUSH_XM, context, msg);
            }
        }
    }
}
