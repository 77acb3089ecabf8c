// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.platform.message.RegisterStatus.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String message;
    private String pushId;

    public String getMessage() {
        return message;
    }

    public String getPushId() {
        return pushId;
    }
}
