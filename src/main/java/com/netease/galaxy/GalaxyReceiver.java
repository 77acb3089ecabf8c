package com.netease.galaxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.cm.core.utils.NetworkUtils2;

/**
 * Uploads the waiting events when the device gets a network connection.
 */
public class GalaxyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils2.isNetworkAvailable(context)) {
            ContextHolder.upload();
        }
    }
}
