// Stand-in for Xiaomi push SDK class com.xiaomi.mipush.sdk.MiPushMessage.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
