// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.PushManager: push not rebuilt, registering gives no push id.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int pushType, boolean enable) {
    }

    public static String getPushId(Context context) {
        return null;
    }
}
