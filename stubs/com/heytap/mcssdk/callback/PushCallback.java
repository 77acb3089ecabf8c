// Stand-in for OPPO/HeyTap push SDK interface com.heytap.mcssdk.callback.PushCallback.
package com.heytap.mcssdk.callback;

public interface PushCallback {
    void onRegister(int responseCode, String registerId);
}
