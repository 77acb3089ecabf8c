package com.netease.newsreader.support.push;

import android.content.Context;

/**
 * Every event carries its category, so one callback can serve all push platforms.
 */
public interface PushCallback {

    void onRegister(NRPushCategory category, Context context, String registrationId);
    void onUnregister(NRPushCategory category, Context context, String registrationId);
    void onMessage(NRPushCategory category, Context context, String content);

}
