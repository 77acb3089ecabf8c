/*
 * Implements the HMS push calls as no-ops: createClient and getPushToken return null and
 * enableNotifyMsg does nothing, so callers must null-check both results before using them.
 */
package com.netease.newsreader.support.api.push.hw;

import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.push.TokenResult;

class NullPushHuaweiApi implements IPushHuaweiApi {
    @Override
    public HuaweiApiClient createClient(Context context, Api<? extends Api.ApiOptions.NotRequiredOptions> api, HuaweiApiClient.ConnectionCallbacks callbacks, HuaweiApiClient.OnConnectionFailedListener listener) {
        // A null return means no client was built, so no callbacks or listener will ever be
        // invoked.
        return null;
    }

    @Override
    public void enableNotifyMsg(ApiClient client, boolean enable) {

    }

    @Override
    public PendingResult<TokenResult> getPushToken(ApiClient client) {
        return null;
    }
}
