// Stand-in for Getui push SDK class com.igexin.sdk.PushManager: push not rebuilt, no client id.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<?> serviceClass) {
    }

    public void initialize(Context context, Class<?> serviceClass) {
    }

    public void turnOnPush(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }

    void registerPushActivity(Context context, Class<?> activityClass) {
    }
}
