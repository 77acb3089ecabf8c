/*
 * Implements the payment interface with methods that accept every argument and do nothing with it.
 */
package com.netease.thirdsdk.api.epay;

import android.content.Context;

import com.netease.epay.sdk.core.EpayCallBack;

class NullEpayApi implements IEpayApi {
    @Override
    public void pay2(EpayCallBack payCallback, Context context, String orderInfo) {

    }

    @Override
    public void initSession(String clientId, String productId) {

    }

    @Override
    public void loginWithToken(String clientId, String authToken, String deviceId) {

    }

    @Override
    public void loginWithCookie(String clientId, String authToken) {

    }

    @Override
    public void initPlatform(String clientId, String productId, String installationId) {

    }
}
