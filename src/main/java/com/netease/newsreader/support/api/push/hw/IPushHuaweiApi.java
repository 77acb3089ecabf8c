/*
 * Declares the HMS push steps: createClient builds a HuaweiApiClient, which callers then pass to
 * enableNotifyMsg and getPushToken. The token arrives wrapped in a PendingResult rather than being
 * returned directly.
 */
package com.netease.newsreader.support.api.push.hw;

import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.push.TokenResult;
import com.netease.newsreader.support.service.Toggleable;

public interface IPushHuaweiApi extends Toggleable {
    HuaweiApiClient createClient(Context context, Api<? extends Api.ApiOptions.NotRequiredOptions> api, HuaweiApiClient.ConnectionCallbacks callbacks, HuaweiApiClient.OnConnectionFailedListener listener);

    void enableNotifyMsg(ApiClient client, boolean enable);

    PendingResult<TokenResult> getPushToken(ApiClient client);
}
