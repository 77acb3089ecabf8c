// Stand-in for Xiaomi account SDK class com.xiaomi.account.openauth.XiaomiOAuthorize: sign-in not rebuilt, every future ends cancelled.
package com.xiaomi.account.openauth;

import android.app.Activity;
import android.content.Context;

public class XiaomiOAuthorize {
    private long appId;
    private int[] scope;
    private String redirectUrl;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        return new XiaomiOAuthFuture<>();
    }

    public XiaomiOAuthFuture<String> callOpenApi(Context context, long appId, String path, String accessToken,
                                                 String macKey, String macAlgorithm) {
        return new XiaomiOAuthFuture<>();
    }
}
