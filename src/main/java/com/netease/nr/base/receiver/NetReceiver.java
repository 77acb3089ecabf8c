package com.netease.nr.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.newsreader.support.NRSupport;

/**
 * Turns the system connectivity broadcast into the in-app "key_connectivity_change" event that
 * players, ad downloads and article pages listen to.
 */
public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        NRSupport.getInstance().getCache().postEmpty("key_connectivity_change");
    }
}
