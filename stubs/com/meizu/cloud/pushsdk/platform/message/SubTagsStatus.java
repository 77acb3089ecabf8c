// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.platform.message.SubTagsStatus.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
    private String message;

    public String getMessage() {
        return message;
    }
}
