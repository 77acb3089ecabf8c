/*
 * Forwards each payment call straight to EpayHelper and keeps no state of its own.
 */
package com.netease.thirdsdk.api.epay;

import android.content.Context;

import com.netease.epay.sdk.core.EpayCallBack;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.UserCredentials;

class EpayApi implements IEpayApi {
    @Override
    public void pay2(EpayCallBack payCallback, Context context, String orderInfo) {
        // A new EpayHelper is built for each payment, so every order carries its own callback.
        // This method returns nothing itself.
        new EpayHelper(payCallback).pay(context, orderInfo);
    }

    @Override
    public void loginWithToken(String userName, String mobile, String token) {
        // Both login methods end in EpayHelper.initUser. They differ only in which UserCredentials
        // factory builds the credentials: a token here, a cookie below.
        EpayHelper.initUser(UserCredentials.initWithToken(userName, mobile, token));
    }

    @Override
    public void initPlatform(String productId, String productVersion, String channelId) {
        EpayHelper.initPlatform(productId, productVersion, channelId);
    }

    @Override
    public void initSession(String channelId, String clientId) {
        EpayHelper.initSession(channelId, clientId);
    }

    @Override
    public void loginWithCookie(String cookie, String nickname) {
        EpayHelper.initUser(UserCredentials.initWithCookie(cookie, nickname));
    }
}
