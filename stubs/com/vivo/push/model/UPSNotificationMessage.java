// Stand-in for vivo push SDK class com.vivo.push.model.UPSNotificationMessage.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }
}
