// Stand-in for Huawei HMS SDK class com.huawei.hms.support.api.push.HuaweiPush: push not rebuilt, getToken gives no token.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    public static final Api<Api.ApiOptions.NotRequiredOptions> PUSH_API = new Api<>("HuaweiPush.API");
    public static final HuaweiPushApiImpl HuaweiPushApi = new HuaweiPushApiImpl();

    public static class HuaweiPushApiImpl {
        public PendingResult<TokenResult> getToken(ApiClient client) {
            return new PendingResult<>(new TokenResult());
        }

        /**
         * Does nothing here, so notification receipt is never switched.
         */
        public void enableReceiveNotifyMsg(ApiClient client, boolean enable) {
        }
    }
}
