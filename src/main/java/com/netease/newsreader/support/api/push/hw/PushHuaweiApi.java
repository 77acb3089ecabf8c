/*
 * Builds HMS clients and forwards push calls to HuaweiPush.HuaweiPushApi. createClient registers
 * the given api, connection callbacks and failure listener on a HuaweiApiClient.Builder, and the
 * returned client is then passed back into enableNotifyMsg and getPushToken.
 */
package com.netease.newsreader.support.api.push.hw;

import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;

class PushHuaweiApi implements IPushHuaweiApi {
    @Override
    public HuaweiApiClient createClient(Context context, Api<? extends Api.ApiOptions.NotRequiredOptions> api, HuaweiApiClient.ConnectionCallbacks callbacks, HuaweiApiClient.OnConnectionFailedListener listener) {
        // This method only builds the client and never calls connect on it; connection outcomes
        // reach the supplied callbacks and listener.
        return new HuaweiApiClient.Builder(context)
                .addApi(api)
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(listener)
                .build();
    }

    @Override
    public void enableNotifyMsg(ApiClient client, boolean enable) {
        HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(client, enable);
    }

    @Override
    public PendingResult<TokenResult> getPushToken(ApiClient client) {
        return HuaweiPush.HuaweiPushApi.getToken(client);
    }

}
