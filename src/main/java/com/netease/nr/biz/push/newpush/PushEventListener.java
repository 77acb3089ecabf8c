/*
 * Receives the push SDK's callbacks for each channel and turns them into app actions. On
 * registration it stores a channel's new registration id in ConfigDefault and asks PushManager2 to
 * report device info to the server. onUnregister hands a payload to PushManager2's handlers for
 * PUSH_JG and PUSH_XM, and onMessage opens PushActivity with a PUSH_XM message. An instance is
 * handed to the push engine by PushManager2.initPushSdk.
 */
package com.netease.nr.biz.push.newpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.PushCallback;
import com.netease.nr.base.config.ConfigDefault;

public class PushEventListener implements PushCallback {

    @Override
    public void onRegister(NRPushCategory category, Context context, String registrationId) {

        // Each branch compares the incoming id with the one stored for that channel and reports
        // only when the id is non-empty and differs. A repeated callback with the same id
        // therefore sends no extra request. Categories not listed here are ignored.
        if (NRPushCategory.PUSH_JG == category) {
            if (!TextUtils.isEmpty(registrationId) && !registrationId.equals(ConfigDefault.getJPushId())) {
                // The id is saved before reportDevicesInfo runs, so a later callback carrying the
                // same id fails the equality check and is skipped.
                ConfigDefault.setJPushId(registrationId);
                PushManager2.reportDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_HW == category) {
            if (!TextUtils.isEmpty(registrationId) && !registrationId.equals(ConfigDefault.getHWPushId())) {
                ConfigDefault.setHWPushId(registrationId);
                PushManager2.reportDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_MZ == category) {
            if (!TextUtils.isEmpty(registrationId) && !registrationId.equals(ConfigDefault.getMZPushId())) {
                ConfigDefault.setMZPushId(registrationId);
                PushManager2.reportDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_OPPOP == category) {
            if (!TextUtils.isEmpty(registrationId) && !registrationId.equals(ConfigDefault.getOPPOPushId())) {
                ConfigDefault.setOPPOPushId(registrationId);
                PushManager2.reportDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_XM == category) {
            if (!TextUtils.isEmpty(registrationId) && !registrationId.equals(ConfigDefault.getXMPushId())) {
                ConfigDefault.setXMPushId(registrationId);
                PushManager2.reportDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_VIVO == category) {
            if (!TextUtils.isEmpty(registrationId) && !registrationId.equals(ConfigDefault.getVivoPushId())) {
                ConfigDefault.setVivoPushId(registrationId);
                PushManager2.reportDevicesInfo();
            }
        }
    }

    @Override
    public void onUnregister(NRPushCategory category, Context context, String pushId) {
        // For PUSH_JG the payload goes to handleJPushMessage, with empty values dropped here. For
        // PUSH_XM it goes to handleXiaomiMessage, which does its own empty check and records
        // arrival statistics. Every other category does nothing.
        if (NRPushCategory.PUSH_JG == category) {
            if (!TextUtils.isEmpty(pushId)) {
                PushManager2.handleJPushMessage(pushId);
            }
        } else if (NRPushCategory.PUSH_XM == category) {
            PushManager2.handleXiaomiMessage(pushId);
        }
    }

    @Override
    public void onMessage(NRPushCategory category, Context context, String pushMsg) {
        if (NRPushCategory.PUSH_XM == category) {
            // 小米推送消息交给PushActivity处理
            Bundle bundle = new Bundle();
            // This key must match the one PushManager2.parseBeanFromIntent reads first, so the
            // activity can parse the raw message into a BeanPush.
            bundle.putString("template_activity_data", pushMsg);
            Intent intent = new Intent();
            intent.setClass(context, PushActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, as a callback context may be.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
