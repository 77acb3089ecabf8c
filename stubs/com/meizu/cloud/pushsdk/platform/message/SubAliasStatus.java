// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.platform.message.SubAliasStatus.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
    private String message;

    public String getMessage() {
        return message;
    }
}
