/*
 * An Android service that calls WebViewFactory.ensureH5Queue each time it is started and then
 * hands off to the default start handling; returning null from onBind means clients cannot bind to
 * it.
 */
package com.netease.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netease.sdk.web.WebViewFactory;

public class InitService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 初始化
        WebViewFactory.ensureH5Queue();
        return super.onStartCommand(intent, flags, startId);
    }
}
