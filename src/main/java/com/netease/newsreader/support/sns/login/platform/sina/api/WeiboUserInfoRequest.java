/*
 * Sends GET requests to Weibo's users/show endpoint. Each fetch builds fresh parameters from the
 * app key, adds the uid, and hands them with the listener to the superclass's sendRequest.
 */
package com.netease.newsreader.support.sns.login.platform.sina.api;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博开放接口 users/show：按 uid 取用户资料。
 */
public class WeiboUserInfoRequest extends SinaApiRequest {

    private static final String URL_USER_SHOW = "https://api.weibo.com/2/users/show.json";

    private final String appKey;

    public WeiboUserInfoRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
        // A null token gives the superclass a null uid instead of throwing here.
        super(context, accessToken == null ? null : accessToken.getUid(), accessToken);
        this.appKey = appKey;
    }

    public void fetchUserInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        // The uid passed to fetchUserInfo is sent, not the one taken from the token at
        // construction.
        params.put("uid", String.valueOf(uid));
        sendRequest(URL_USER_SHOW, params, "GET", listener);
    }
}
