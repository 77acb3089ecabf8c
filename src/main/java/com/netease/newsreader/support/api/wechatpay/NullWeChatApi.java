/*
 * No-op IWeChatApi: unregisterApp does nothing, and every boolean method returns false, so
 * registration, sending and intent handling all report failure.
 */
package com.netease.newsreader.support.api.wechatpay;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Description: 对应wechatpay空实现类
 */

class NullWeChatApi implements IWeChatApi {

    @Override
    public IWeChatApi createApi(Context context, String appId, boolean checkSignature) {
        // Returns itself rather than null, so a chained call such as
        // createApi(...).registerApp(id) lands on these no-op methods.
        return this;
    }

    @Override
    public void unregisterApp() {

    }

    @Override
    public boolean registerApp(String appId) {
        return false;
    }

    @Override
    public boolean sendRequest(BaseReq req) {
        return false;
    }

    @Override
    public boolean isRegistered() {
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        return false;
    }
}
