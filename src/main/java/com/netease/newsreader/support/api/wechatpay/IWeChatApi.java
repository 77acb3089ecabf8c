/*
 * Wraps the WeChat open SDK client. createApi builds the client and returns the wrapper for
 * chaining, and registration, sending requests and handling callback intents then go through that
 * same object.
 */
package com.netease.newsreader.support.api.wechatpay;

import android.content.Context;
import android.content.Intent;

import com.netease.newsreader.support.service.Toggleable;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public interface IWeChatApi extends Toggleable {

    IWeChatApi createApi(Context context, String appId, boolean checkSignature);

    void unregisterApp();

    boolean registerApp(String appId);

    boolean sendRequest(BaseReq req);

    boolean isRegistered();

    boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler);
}
