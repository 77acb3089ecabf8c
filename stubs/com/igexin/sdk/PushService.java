// Stand-in for Getui push SDK class com.igexin.sdk.PushService (the SDK's core push service; push is not rebuilt here).
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
