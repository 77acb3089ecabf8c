/*
 * Wraps the push SDK's PushManager behind ThirdPartyApi so callers do not touch the SDK classes;
 * PushGTApi forwards to the SDK, and NullPushGTApi does nothing.
 */
package com.netease.newsreader.support.api.push.gt;

import android.content.Context;

import com.netease.newsreader.support.push.gt.PushGTIntentService;
import com.netease.newsreader.support.push.gt.PushNewGTCoreService;
import com.netease.newsreader.support.sdk.ThirdPartyApi;

import java.lang.reflect.InvocationTargetException;

/**
 * 个推 sdk
 */
public interface IPushGTApi extends ThirdPartyApi {
    void registerPushIntentService(Context context, Class<PushGTIntentService> pushServiceClass);

    void initializePush(Context context, Class<PushNewGTCoreService> pushServiceClass);

    void turnOnPush(Context context);

    /**
     * Returns the SDK's client ID for this device; the no-op implementation returns an empty
     * string.
     */
    String getClientId(Context context);

    /**
     * 采用反射调用PushManager的隐藏方法registerPushActivity(Context context, Class<?> cls)
     */
    void registerPushActivity(Context context) throws NoSuchMethodException, InvocationTargetException,
            IllegalAccessException;
}
