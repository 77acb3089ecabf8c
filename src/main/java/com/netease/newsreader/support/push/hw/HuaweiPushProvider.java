/*
 * Connects the Huawei push channel through a client created by the IPushHuaweiApi service, then
 * turns its notification messages on. onResume builds a fresh client with this object as both the
 * connection listener and the failure listener, and then connects it. onPause disconnects the
 * client that was stored last. Once the connection is up, onConnected turns notifications on and
 * asks for a push token without waiting for it. The client field is the only shared state and is
 * replaced on every resume, and the callbacks act on it only while it reports being connected.
 */
package com.netease.newsreader.support.push.hw;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.api.push.hw.IPushHuaweiApi;
import com.netease.newsreader.support.push.AbstractPushChannel;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.service.SdkToggle;

public class HuaweiPushProvider extends AbstractPushChannel implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    /**
     * 华为client
     */
    private HuaweiApiClient client;

    @Override
    public NRPushCategory getPushCategory() {
        return NRPushCategory.PUSH_HW;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {
        // Passing this twice registers the provider for the connected and suspended callbacks and
        // also for the connection-failure callback.
        client = SdkToggle.getService(IPushHuaweiApi.class).createClient(context, HuaweiPush.PUSH_API, this, this);
        if (client == null) {
            return;
        }

        client.connect(null);
        Logger.debug(getLogTag(), "startPush");

        // Notifications are enabled here only if the client already reports connected; otherwise
        // onConnected enables them.
        if (client != null && client.isConnected()) {
            //TurnOnPush
            SdkToggle.getService(IPushHuaweiApi.class).enableNotifyMsg(client, true);
        }
    }

    @Override
    public void onPause(Context context) {
        Logger.debug(getLogTag(), "stopPush");
        if (client != null) {
            client.disconnect();
        }
    }


    @Override
    public void onConnected() {

        if (client != null && client.isConnected()) {
            Logger.debug(getLogTag(), "onConnected");

            //TurnOnPush
            SdkToggle.getService(IPushHuaweiApi.class).enableNotifyMsg(client, true);

            //异步获取token
            SdkToggle.getService(IPushHuaweiApi.class).getPushToken(client).setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult result) {
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int errorCode) {
        Logger.debug(getLogTag(), "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.debug(getLogTag(), "onConnectionFailed");
    }
}
