/*
 * Receives the send-data broadcast scheduled by GotGManager.startAlarm and flushes pending data
 * through GotGManager and GotG2.
 */
package com.netease.gotg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.netease.gotg.v2.GotG2;

public class GotGBroadcastReceiver extends BroadcastReceiver {

    /**
     * Must match the action set on the alarm intent in GotGManager.startAlarm.
     */
    public static String ACTION_SEND_DATA = "Action.SendData";

    /**
     * Registers a new receiver on each call, so calling it twice makes each broadcast flush twice.
     */
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SEND_DATA);
        BroadcastReceiver receiver = new GotGBroadcastReceiver();
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(GotGManager.TAG, "onReceive>>");
        if (intent != null && ACTION_SEND_DATA.equals(intent.getAction())) {
            GotGManager.sendGotGData();
            GotG2.flush();
        }
    }
}
