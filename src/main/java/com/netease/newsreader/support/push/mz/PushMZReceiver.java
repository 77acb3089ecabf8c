/*
 * Handles Meizu push SDK callbacks. It sets the status-bar icon of notifications from the Meizu
 * init args. It reports a non-empty push id from a registration status to the shared PushCallback
 * under the Meizu category, and it logs every other status. The deprecated onRegister and
 * onUnRegister only log, so registration is reported only through onRegisterStatus. The status
 * callbacks guard against null status objects in their log lines and write the text "null" in
 * their place.
 */
package com.netease.newsreader.support.push.mz;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;
import com.netease.newsreader.support.push.PushCallback;

public class PushMZReceiver extends MzPushMessageReceiver {

    public String logTag = "NR_PUSH__PushMZReceiver";

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // Calls super first and then overrides the icon. When no Meizu args are registered, the
        // builder keeps what the base class set.
        super.onUpdateNotificationBuilder(builder);
        NRPushInitArgs args = NRSupport.getInstance().getPush().getInitArgs(NRPushCategory.PUSH_MZ);
        if (args != null) {
            // extField1 must hold an Integer for this cast to succeed.
            builder.setmStatusbarIcon((Integer) args.getExtField1());
        }
        Logger.debug(logTag, "onUpdateNotificationBuilder");
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        super.onNotificationArrived(context, message);
        // Only logs the custom content after the base class has handled the arrival.
        Logger.debug(logTag, "onNotificationArrived,data  -> " + message.getSelfDefineContentString());
    }

    @Deprecated
    @Override
    public void onRegister(Context context, String pushId) {
        Logger.debug(logTag, "onRegister, pushId=" + pushId);
    }

    @Deprecated
    @Override
    public void onUnRegister(Context context, boolean b) {
        Logger.debug(logTag, "onUnRegister, success=" + b);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Logger.debug(logTag, "onPushStatus, message: " + (pushSwitchStatus == null ? "null" : pushSwitchStatus.getMessage()));
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Logger.debug(logTag, "onRegisterStatus, message: " + (registerStatus == null ? "null" : registerStatus.getMessage()));
        // A null status is logged above and then ignored.
        if (registerStatus == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so neither kind of push id reaches the
        // callback.
        if (!TextUtils.isEmpty(registerStatus.getPushId())) {
            String pushId = registerStatus.getPushId();
            PushCallback callback = NRSupport.getInstance().getPush().getCallback();
            Logger.debug(logTag, "onReceivePushId -> MZPushId = " + pushId);

            // Reported only if a callback is set; otherwise the id is just logged.
            if (callback != null) {
                callback.onRegister(NRPushCategory.PUSH_MZ, context, pushId);
            }
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Logger.debug(logTag, "onUnRegisterStatus, message: " + (unRegisterStatus == null ? "null" : unRegisterStatus.getMessage()));
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Logger.debug(logTag, "onSubTagsStatus, message: " + (subTagsStatus == null ? "null" : subTagsStatus.getMessage()));
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Logger.debug(logTag, "onSubAliasStatus, message: " + (subAliasStatus == null ? "null" : subAliasStatus.getMessage()));
    }
}
