// Stand-in for Meizu push SDK class com.meizu.cloud.pushsdk.platform.message.RegisterStatus.
package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

public class RegisterStatus implements Serializable {
    private String message;
    private String pushId;

    public String getMessage() {
        return message;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
