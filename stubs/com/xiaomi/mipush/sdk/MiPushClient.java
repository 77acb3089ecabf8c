// Stand-in for Xiaomi push SDK class com.xiaomi.mipush.sdk.MiPushClient: push not rebuilt, registering gives no reg id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return null;
    }

    public static void enablePush(Context context) {
    }

    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }
}
