/*
 * Creates the Tencent object through the static Tencent.createInstance factory, passing the app id
 * and Context unchanged.
 */
package com.netease.newsreader.support.api.tencent;

import android.content.Context;

import com.tencent.tauth.Tencent;

/**
 * Description: tencent功能实现类
 */

class TencentApi implements ITencentApi {
    @Override
    public Tencent createTencent(String appId, Context context) {
        return Tencent.createInstance(appId, context);
    }
}
