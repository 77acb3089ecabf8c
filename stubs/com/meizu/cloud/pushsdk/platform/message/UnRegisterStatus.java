// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
    private String message;

    public String getMessage() {
        return message;
    }
}
