/*
 * Implements the Meizu push callbacks. The push ID from a registration status and the content of
 * each arrived notification go to PushManager2 under "CHANNEL_MZ". The status-bar icon of
 * notifications is set from the MEIZU_APP_ICON meta-data. The other register, unregister, switch,
 * tag and alias callbacks are left empty.
 */
package com.netease.push.newpush.receiver;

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
import com.netease.push.newpush.PushManager2;
import com.netease.push.newpush.util.PushConfig;
import com.netease.push.newpush.util.PushLogger;

public class PushMZReceiver extends MzPushMessageReceiver {
    public static final String TAG = PushMZReceiver.class.getSimpleName();

    /**
     * The push ID is not taken here; it is taken from onRegisterStatus below.
     */
    @Override
    public void onRegister(Context context, String pushId) {

    }

    @Override
    public void onUnRegister(Context context, boolean success) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    // 回调pushId
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // A missing status or an empty push ID returns early, so PushManager2 never receives an
        // empty Meizu push ID.
        if (registerStatus == null || TextUtils.isEmpty(registerStatus.getPushId())) {
            return;
        }
        String content = registerStatus.getPushId();
        PushLogger.log(TAG, "onReceivePushId -> MZPushId = " + content);
        PushManager2.getInstance().onReceivePushId(content, "CHANNEL_MZ");
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // The parent's handling runs first. The log prints the self-defined content string, but
        // the value forwarded is getContent(), which is a different field.
        super.onNotificationArrived(context, mzPushMessage);
        if (mzPushMessage != null) {
            PushLogger.log(TAG, "onNotificationArrived,data  -> " + mzPushMessage.getSelfDefineContentString());
            String content = mzPushMessage.getContent();
            PushManager2.getInstance().onReceiveMessage(content, "CHANNEL_MZ", false);
        }
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
        // 设置通知栏小图标
        try {
            // The meta-data value must parse as a decimal int resource ID. Any failure in reading
            // it, parsing it (for example a null or non-numeric value) or applying it is caught as
            // a Throwable and logged. In that case the builder keeps whatever the super call
            // configured.
            String icon = PushConfig.getMetaValue(PushManager2.getInstance().getContext(), "MEIZU_APP_ICON");
            int mzIcon = Integer.parseInt(icon);
            pushNotificationBuilder.setmStatusbarIcon(mzIcon);
        } catch (Throwable e) {
            PushLogger.log(TAG, "通知栏小图标资源解析错误或设置错误");
            e.printStackTrace();
        }
    }
}
