/*
 * Dispatches JPush broadcasts by their action string. A registration broadcast yields a
 * registration id that is reported to the shared PushCallback under the JPush category. A custom
 * message yields its text, which goes to the same callback. Received notifications, opened
 * notifications and unknown actions are only logged. Intents without extras are dropped before any
 * dispatch, so each handler can assume a non-null Bundle.
 */
package com.netease.newsreader.support.push.jg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.PushCallback;

public class PushJPushReceiver extends BroadcastReceiver {

    private String logTag = "NR_PUSH__PushJPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returning early here keeps a null Bundle away from bundle.toString() below and from the
        // handlers.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        Logger.debug(logTag, "onReceive - " + intent.getAction() + ", extras: " + bundle.toString());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            handleRegistration(context, bundle);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            handleMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            handleNotificationReceived(bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.debug(logTag, "通知栏打开");
        } else {
            Logger.debug(logTag, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 注册推送，返回RegistrationId
     */
    private void handleRegistration(Context context, Bundle bundle) {
        // regId is null when the extra is absent, and it is passed to the callback as it is.
        String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        Logger.debug(logTag, "JPushId = " + regId);
        PushCallback callback = NRSupport.getInstance().getPush().getCallback();
        if (callback != null) {
            callback.onRegister(NRPushCategory.PUSH_JG, context, regId);
        }
    }

    /**
     * 收到通知消息
     */
    private void handleNotificationReceived(Bundle bundle) {
        Logger.debug(logTag, "JPush Received");
    }

    /**
     * 接收到推送下来的自定义消息
     */
    private void handleMessage(Context context, Bundle bundle) {
        // Reads the custom message payload; it is null when the extra is missing.
        String message = bundle.getString("cn.jpush.android.MESSAGE");

        Logger.debug(logTag, "JPush onReceiveMessageData : message = " + message);

        PushCallback callback = NRSupport.getInstance().getPush().getCallback();
        if (callback != null) {
            callback.onUnregister(NRPushCategory.PUSH_JG, context, message);
        }
    }
}
