/*
 * Service that returns null from onBind, so clients cannot bind to it; it declares no other
 * behaviour.
 */
package com.netease.nr.biz.push.newpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PushGuardService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
