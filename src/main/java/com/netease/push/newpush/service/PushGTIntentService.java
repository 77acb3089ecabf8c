/*
 * Handles Getui service callbacks. The client ID is forwarded as the push ID, and transmitted
 * payload bytes, decoded to a string, go to PushManager2 under "CHANNEL_GT". The service PID,
 * online state and command results are only logged.
 */
package com.netease.push.newpush.service;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.netease.push.newpush.PushManager2;
import com.netease.push.newpush.util.PushLogger;

public class PushGTIntentService extends GTIntentService {
    public static final String TAG = PushGTIntentService.class.getName();

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        PushLogger.log(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        PushLogger.log(TAG, "onReceivePushId -> GTPushId = " + clientId);
        // The client ID is forwarded without an emptiness check, unlike the Meizu path.
        PushManager2.getInstance().onReceivePushId(clientId, "CHANNEL_GT");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        PushLogger.log(TAG, "onReceivePushMsg -> msg = ");
        // The payload is decoded with the platform default charset. A null payload is skipped, so
        // no message is forwarded for it.
        byte[] bytes = msg.getPayload();
        if (bytes != null) {
            String msgStr = new String(bytes);
            // The third argument is true, matching the JPush and HY paths.
            PushManager2.getInstance().onReceiveMessage(msgStr, "CHANNEL_GT", true);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean isOnline) {
        PushLogger.log(TAG, "onReceiveOnlineState -> " + (isOnline ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        PushLogger.log(TAG, "onReceiveCommandResult -> " + cmdMessage);
    }
}
