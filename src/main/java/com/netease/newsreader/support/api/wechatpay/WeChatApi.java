/*
 * Holds one IWXAPI built by WXAPIFactory in createApi and forwards registration, requests and
 * intent handling to it. createApi must run first, because every other method except isRegistered
 * dereferences the field directly.
 */
package com.netease.newsreader.support.api.wechatpay;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description: 微信支付功能的实现类
 */

class WeChatApi implements IWeChatApi {

    /**
     * Null until createApi runs; each later createApi call replaces it with a newly built client.
     */
    private IWXAPI api;

    @Override
    public IWeChatApi createApi(Context context, String appId, boolean checkSignature) {
        api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return this;
    }

    @Override
    public void unregisterApp() {
        api.unregisterApp();
    }

    @Override
    public boolean registerApp(String appId) {
        return api.registerApp(appId);
    }

    @Override
    public boolean sendRequest(BaseReq req) {
        return api.sendReq(req);
    }

    @Override
    public boolean isRegistered() {
        // True once createApi has stored a client, whatever registerApp later returned.
        return api != null;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        return api.handleIntent(intent, eventHandler);
    }
}
