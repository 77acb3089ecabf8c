/*
 * Routes broadcasts by action: boot completion re-arms every saved repeating reminder, the repeat
 * action rebuilds a JsRepeatAlarmPushBean from the intent extras and shows its push, and the old
 * one-shot action forwards the extras to AlarmHelper.dispatchAlarm. Other actions are ignored.
 */
package com.netease.nr.biz.push.timed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cm.core.log.Logger;
import com.netease.nr.biz.push.timed.bean.JsRepeatAlarmPushBean;

public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            JsAlertScriptHelper.resetAllAlerts();
        } else if (JsRepeatAlarmPushBean.ACTION_ALARM_REPEAT_ALERT.equals(action)) {
            handleRepeatAlert(intent);
        } else if (AlarmHelper.ACTION_ALARM_OLD_ALERT.equals(action)) {
            handleOldAlert(context, intent);
        }
    }

    private void handleOldAlert(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        // Without extras there is no id, title or source to show, so the broadcast is dropped.
        if (data == null) {
            return;
        }
        AlarmHelper.dispatchAlarm(context, data);
    }

    private void handleRepeatAlert(Intent intent) {
        Logger.info("AlertReceiver", "AlertPush receive");
        new JsRepeatAlarmPushBean(intent).showPush();
    }
}
