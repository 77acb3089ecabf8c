/*
 * Receives push SDK events as a GTIntentService subclass. The client ID and payload messages go to
 * the PushCallback held by the app's push module, tagged PUSH_GT. The other callbacks (service
 * pid, online state, command results, notification arrival and click) only log. The callback is
 * looked up again on each event, and when the module has none the event is dropped after logging.
 */
package com.netease.newsreader.support.push.gt;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.AppContainer;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.PushCallback;

/**
 * 继承 GTIntentService 接收 Push 消息
 */
public class PushGTIntentService extends GTIntentService {
    private String tag = "NR_PUSH_PushGTIntentService";

    @Override
    public void onReceiveServicePid(Context context, int i) {
        Logger.d(tag, "onReceiveServicePid -> " + i);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Logger.d(tag, "onReceiveClientId -> cid = " + clientId);
        PushCallback callback = getCallback();
        if (callback != null) {
            callback.onReceiveClientId(NRPushCategory.PUSH_GT, context, clientId);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // These fields are read only for the debug log; only the payload reaches the callback.
        String appid = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();

        // The payload bytes become the message text passed to the callback; new String(byte[])
        // decodes them with the platform default charset.
        byte[] payload = msg.getPayload();

        Logger.d(tag, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskId + "\nmessageid = "
                + messageId +
                "\npkg = " + pkgName + "\ncid = " + cid);

        PushCallback callback = getCallback();
        if (callback != null) {
            callback.onReceiveMessageData(NRPushCategory.PUSH_GT, context, new String(payload));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Logger.d(tag, "onReceiveOnlineState -> " + (b ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Logger.d(tag, "onReceiveCommandResult -> " + gtCmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Logger.d(tag, "onNotificationMessageArrived -> " + (msg == null ? "null" : msg.getContent()));
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Logger.d(tag, "onNotificationMessageClicked -> " + (msg == null ? "null" : msg.getContent()));
    }

    /**
     * Resolved through AppContainer on every call rather than cached, so a callback set after the
     * service starts is still picked up.
     */
    private PushCallback getCallback() {
        return AppContainer.getInstance().getPushModule().getPushCallback();
    }
}
