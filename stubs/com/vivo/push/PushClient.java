// Stand-in for vivo push SDK class com.vivo.push.PushClient: push not rebuilt, unsupported here, no reg id.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
    }

    public String getRegId() {
        return null;
    }

    public boolean isSupport() {
        return false;
    }
}
