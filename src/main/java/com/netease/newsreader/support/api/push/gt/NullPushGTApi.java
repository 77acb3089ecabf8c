/*
 * Implements IPushGTApi with bodies that do nothing, so callers can use the push interface without
 * the SDK acting; the only value it has to produce, the client ID, is an empty string.
 */
package com.netease.newsreader.support.api.push.gt;

import android.content.Context;

import com.netease.newsreader.support.push.gt.PushGTIntentService;
import com.netease.newsreader.support.push.gt.PushNewGTCoreService;

import java.lang.reflect.InvocationTargetException;

/**
 * 第三方接口{@link IPushGTApi}的空实现
 */
class NullPushGTApi implements IPushGTApi {
    @Override
    public void registerPushIntentService(Context context, Class<PushGTIntentService> pushServiceClass) {

    }

    @Override
    public void initializePush(Context context, Class<PushNewGTCoreService> pushServiceClass) {

    }

    @Override
    public void turnOnPush(Context context) {

    }

    @Override
    public String getClientId(Context context) {
        return "";
    }

    /**
     * Declares the reflection exceptions only to match the interface; this body throws none of
     * them.
     */
    @Override
    public void registerPushActivity(Context context) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {

    }
}
