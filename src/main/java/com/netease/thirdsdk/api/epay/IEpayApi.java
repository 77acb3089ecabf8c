/*
 * Declares the payment operations: platform and session setup, login by token or cookie, and pay2
 * for an order. EpayApi forwards each one to EpayHelper, while NullEpayApi ignores them.
 */
package com.netease.thirdsdk.api.epay;

import android.content.Context;

import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.newsreader.support.service.Toggleable;

public interface IEpayApi extends Toggleable{
    void pay2(EpayCallBack payCallback, Context context, String orderInfo);
    void loginWithToken(String userName, String mobile, String token);
    void initPlatform(String productId, String productVersion, String channelId);
    void initSession(String channelId, String clientId);
    void loginWithCookie(String cookie, String nickname);
}
