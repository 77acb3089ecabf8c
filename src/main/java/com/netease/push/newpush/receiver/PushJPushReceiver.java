/*
 * Routes JPush broadcasts by action. Registration IDs go to PushManager2.onReceivePushId and
 * custom messages go to onReceiveMessage, both tagged "CHANNEL_JPUSH". Notification arrival and
 * notification opening are only logged.
 */
package com.netease.push.newpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.netease.push.newpush.PushManager2;
import com.netease.push.newpush.util.PushLogger;

public class PushJPushReceiver extends BroadcastReceiver {
    private static final String TAG = PushJPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        PushLogger.log(TAG, "onReceive");

        // An intent without extras is discarded before its action is checked, so even an action
        // that needs no extras is dropped here.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        PushLogger.log(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle.toString());

        // The constant is the receiver of equals, so a null action falls through to the final else
        // branch and is logged as unhandled.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            processRegisterId(bundle);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            processMessage(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            processReceived(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            PushLogger.log(TAG, "通知栏打开");
        } else {
            PushLogger.log(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void processRegisterId(Bundle bundle) {
        // If the extra is absent, the registration ID is null, and that null is passed to
        // PushManager2 unchanged.
        String registerId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        PushLogger.log(TAG, "JPushId = " + registerId);
        PushManager2.getInstance().onReceivePushId(registerId, "CHANNEL_JPUSH");
    }

    private void processReceived(Bundle bundle) {
        PushLogger.log(TAG, "JPush Received");
    }

    private void processMessage(Bundle bundle) {
        String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        PushLogger.log(TAG, "JPush onReceiveMessageData : message = " + msg);
        // The third argument is true here, while the Huawei, Meizu and Xiaomi notification paths
        // pass false.
        PushManager2.getInstance().onReceiveMessage(msg, "CHANNEL_JPUSH", true);
    }
}
