// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.MzPushMessageReceiver: hands the push service's broadcasts
// to the callbacks. com.meizu.flyme.push.intent.REGISTER.FEEDBACK (or com.meizu.c2dm.intent.REGISTRATION) carries the
// push id under "registration_id" (onRegister), ...UNREGISTER.FEEDBACK the result under "unregister_success";
// com.meizu.flyme.push.intent.MESSAGE names its callback under "method": "register_status" with the RegisterStatus
// under "extra_app_push_register_status", "notification_arrived" with the MzPushMessage under "push_message".
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.meizu.flyme.push.intent.REGISTER.FEEDBACK".equals(action)
                || "com.meizu.c2dm.intent.REGISTRATION".equals(action)) {
            onRegister(context, intent.getStringExtra("registration_id"));
        } else if ("com.meizu.flyme.push.intent.UNREGISTER.FEEDBACK".equals(action)) {
            onUnRegister(context, intent.getBooleanExtra("unregister_success", false));
        } else if ("com.meizu.flyme.push.intent.MESSAGE".equals(action)) {
            String method = intent.getStringExtra("method");
            if ("register_status".equals(method)) {
                onRegisterStatus(context, (RegisterStatus) intent.getSerializableExtra("extra_app_push_register_status"));
            } else if ("notification_arrived".equals(method)) {
                onNotificationArrived(context, (MzPushMessage) intent.getSerializableExtra("push_message"));
            }
        }
    }

    public void onRegister(Context context, String pushId) {
    }

    public void onUnRegister(Context context, boolean success) {
    }

    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
