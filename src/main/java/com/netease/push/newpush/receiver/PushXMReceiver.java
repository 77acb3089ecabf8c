/*
 * Relays Xiaomi push callbacks to PushManager2, all tagged "CHANNEL_XM". Arrived notification
 * content goes to onReceiveMessage, clicked notification content goes to onNotificationClicked,
 * and the first argument of a successful "register" command becomes the push ID. Pass-through
 * messages and general command results are ignored.
 */
package com.netease.push.newpush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.netease.push.newpush.PushManager2;
import com.netease.push.newpush.util.PushLogger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class PushXMReceiver extends PushMessageReceiver {
    public static final String TAG = PushXMReceiver.class.getSimpleName();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (message == null) {
            return;
        }
        final String msg = message.getContent();
        PushManager2.getInstance().onNotificationClicked(msg, "CHANNEL_XM");
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushLogger.log(TAG, "onNotificationMessageArrived");
        if (message == null) {
            return;
        }
        String msg = message.getContent();
        PushLogger.log(TAG, "onNotificationMessageArrived msg=" + msg);
        PushManager2.getInstance().onReceiveMessage(msg, "CHANNEL_XM", false);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        PushLogger.log(TAG, "onReceiveRegisterResult");
        // A failure reason is logged whenever one is present, before the command or result code is
        // checked.
        if (!TextUtils.isEmpty(message.getReason())) {
            PushLogger.log(TAG, message.getReason());
        }

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The registration ID is the first command argument. It is null when the argument list is
        // missing or empty, and that null is still forwarded when the result code is 0.
        String registerId = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // Only "register" commands continue. Results for any other command stop here after the
        // reason log.
        if (!"register".equals(command)) {
            return;
        }

        // A result code of 0 marks success. Any other code ends the method without forwarding an
        // ID.
        if (message.getResultCode() == 0) {
            PushLogger.log(TAG, "onReceivePushId -> XMPushId = " + registerId);
            PushManager2.getInstance().onReceivePushId(registerId, "CHANNEL_XM");
        }
    }
}
