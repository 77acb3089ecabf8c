/*
 * Initializes JPush after first registering a PushReceiver for connectivity changes, and forwards
 * resume and registration ID requests to JPushInterface.
 */
package com.netease.newsreader.support.api.push.jg;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushReceiver;

class PushJGApi implements IPushJGApi {
    @Override
    public void init(Context context) {
        // A null context skips receiver registration but is still passed to JPushInterface.init.
        if (context != null) {
            IntentFilter conn = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Each init call registers a new receiver instance, and nothing here ever unregisters
            // it.
            context.registerReceiver(new PushReceiver(), conn);
        }
        JPushInterface.init(context);
    }

    @Override
    public void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    @Override
    public String getRegistrationId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}
