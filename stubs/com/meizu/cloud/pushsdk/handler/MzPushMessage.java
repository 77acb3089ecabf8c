// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.handler.MzPushMessage.
package com.meizu.cloud.pushsdk.handler;

import java.io.Serializable;

public class MzPushMessage implements Serializable {
    private String content;
    private String selfDefineContentString;

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
