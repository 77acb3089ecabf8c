/*
 * Receives callbacks from a push SDK and routes each one by its platform string, such as
 * "CHANNEL_XM", "CHANNEL_HW" or "CHANNEL_GT". A registration callback saves the push id for its
 * channel, and each real change triggers PushManager.onPushIdChanged. Message payloads go to
 * PushManager handlers, but only for the HY and GT channels. Opened notifications are forwarded
 * only for XM.
 */
package com.netease.nr.biz.push.pushsdk;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.push.newpush.PushManager;
import com.netease.push.newpush.PushManager2;
import com.netease.push.newpush.service.NTESPushIntentService;

/**
 * 接收服务，继承自 NTESPushIntentService
 */

public class PushIntentService extends NTESPushIntentService {

    @Override
    protected void onRegistration(String platform, String pushId) {
        Logger.log("PushIntentService", "PushIntentServiceplatform=" + platform + "  pushId=" + pushId);
        // savePushId drops empty ids, so the log line above may show an id that is never stored.
        savePushId(platform, pushId);
    }

    @Override
    protected void onMessageReceived(String platform, String message) {
        Logger.log("PushIntentService", "PushIntentServiceplatform=" + platform + "  message=" + message);
        dispatchMessage(platform, message);
    }

    @Override
    protected void onNotificationReceived(String platform, String message) {
    }

    @Override
    protected void onNotificationOpened(String platform, String message) {
        // platform must not be null, because a switch on a String dereferences it; opens from
        // channels other than XM are ignored.
        switch (platform) {
            case "CHANNEL_XM":
                PushManager.handleNotificationOpened(message);
                break;
        }
    }

    /**
     * For each channel, the id is stored only when it is non-empty and differs from the stored
     * value, so a repeated registration with the same id does not fire onPushIdChanged. XM ids are
     * kept through PushManager and the others through ConfigDefault; HY and unknown platforms
     * store nothing.
     */
    private void savePushId(String platform, String pushId) {
        switch (platform) {
            case "CHANNEL_XM":
                if (!TextUtils.isEmpty(pushId) && !pushId.equals(PushManager.getXmPushId())) {
                    Logger.log("PushIntentService", "pushId=" + pushId);
                    PushManager.setXmPushId(pushId);
                    PushManager.onPushIdChanged();
                }
                break;
            case "CHANNEL_HW":
                if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getHWPushId())) {
                    ConfigDefault.setHWPushId(pushId);
                    PushManager.onPushIdChanged();
                }
                break;
            case "CHANNEL_GT":
                // The GT getter takes "" as its default, so when no id is stored, any non-empty id
                // counts as changed.
                if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getGTPushId(""))) {
                    ConfigDefault.setGTPushId(pushId);
                    PushManager.onPushIdChanged();
                }
                break;
            case "CHANNEL_MZ":
                if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getMZPushId())) {
                    ConfigDefault.setMZPushId(pushId);
                    PushManager.onPushIdChanged();
                }
                break;
            case "CHANNEL_OPPO":
                if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getOPPOPushId())) {
                    ConfigDefault.setOPPOPushId(pushId);
                    PushManager.onPushIdChanged();
                }
                break;
            case "CHANNEL_HY":
                break;
        }
    }

    private void dispatchMessage(String platform, String message) {
        // Comparing from the constant side allows a null platform; messages from channels other
        // than HY and GT are dropped.
        if ("CHANNEL_HY".equals(platform)) {
            // The HY handler needs a Context, which is taken from PushManager2.getType().
            PushManager.handleHyMessage(PushManager2.getType().getContext(), message);
        } else if ("CHANNEL_GT".equals(platform)) {
            PushManager.handleGtMessage(message);
        }
    }

}
