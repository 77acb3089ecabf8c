// Stand-in for vivo push SDK class com.vivo.push.model.UPSNotificationMessage.
package com.vivo.push.model;

import java.io.Serializable;

public class UPSNotificationMessage implements Serializable {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }
}
