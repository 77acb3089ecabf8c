// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.handler.MzPushMessage.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String content;
    private String selfDefineContentString;

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
