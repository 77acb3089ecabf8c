// Stand-in for vivo push SDK class com.vivo.push.sdk.OpenClientPushMessageReceiver: hands the push client's broadcasts
// (com.vivo.pushclient.action.RECEIVE) to the callbacks by the name under "method": "onReceiveRegId" with the id under
// "reg_id", "onNotificationMessageClicked" with the UPSNotificationMessage under "message".
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        if ("onReceiveRegId".equals(method)) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        } else if ("onNotificationMessageClicked".equals(method)) {
            onNotificationMessageClicked(context, (UPSNotificationMessage) intent.getSerializableExtra("message"));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
