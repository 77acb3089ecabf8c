// Stand-in for OPPO/HeyTap push SDK class com.heytap.mcssdk.callback.PushAdapter (empty callbacks to override).
package com.heytap.mcssdk.callback;

public class PushAdapter implements PushCallback {
    @Override
    public void onRegister(int responseCode, String registerId) {
    }
}
