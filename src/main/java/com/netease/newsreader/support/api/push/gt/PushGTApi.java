/*
 * Forwards each IPushGTApi call to the PushManager singleton. initializePush also registers the
 * SDK's DownloadReceiver for connectivity broadcasts before initialising. registerPushActivity
 * reaches a PushManager method with no public access by looking it up and invoking it through
 * reflection, passing PushGTActivity as the activity class.
 */
package com.netease.newsreader.support.api.push.gt;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.igexin.download.DownloadReceiver;
import com.igexin.sdk.PushManager;
import com.netease.newsreader.support.push.gt.PushGTActivity;
import com.netease.newsreader.support.push.gt.PushGTIntentService;
import com.netease.newsreader.support.push.gt.PushNewGTCoreService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 第三方接口{@link IPushGTApi}的实现
 */
class PushGTApi implements IPushGTApi {
    @Override
    public void registerPushIntentService(Context context, Class<PushGTIntentService> pushServiceClass) {
        PushManager.getInstance().registerPushIntentService(context, pushServiceClass);
    }

    @Override
    public void initializePush(Context context, Class<PushNewGTCoreService> pushServiceClass) {
        // Receiver registration needs a context, so it is skipped on null, yet initialize still
        // runs with that null context; each call registers a new receiver instance, so two calls
        // register two receivers.
        if (context != null) {
            IntentFilter ifWifi = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            DownloadReceiver downloadReceiver = new DownloadReceiver();
            context.registerReceiver(downloadReceiver, ifWifi);
        }
        PushManager.getInstance().initialize(context, pushServiceClass);
    }

    @Override
    public void turnOnPush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }

    @Override
    public String getClientId(Context context) {
        return PushManager.getInstance().getClientid(context);
    }

    @Override
    public void registerPushActivity(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class cls = PushManager.class;
        // The lookup matches the exact parameter types (Context, Class) and throws
        // NoSuchMethodException if PushManager lacks them; setAccessible allows the non-public
        // call, and any failure propagates to the caller.
        Method registerPushActivity = cls.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
        registerPushActivity.setAccessible(true);
        registerPushActivity.invoke(PushManager.getInstance(), context, PushGTActivity.class);
    }

}
