// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
    private String message;

    public String getMessage() {
        return message;
    }
}
