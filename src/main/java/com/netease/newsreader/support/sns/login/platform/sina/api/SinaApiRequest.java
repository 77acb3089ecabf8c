/*
 * Base for Sina Weibo open API calls that keeps the context, user id and OAuth token, and sends
 * each request asynchronously through a runner obtained from the Weibo service, with the token
 * added to the parameters. Subclasses call sendRequest with a URL, a parameter object, GET or
 * POST, and a listener.
 */
package com.netease.newsreader.support.sns.login.platform.sina.api;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.api.weibo.IWeiboApi;
import com.netease.newsreader.support.service.SdkToggle;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * sina开放api请求基类
 */
public abstract class SinaApiRequest {
    private static final String TAG = "com.netease.newsreader.support.sns.login.platform.sina.a.a";
    //app上下文
    protected Context context;

    protected String uid;
    protected Oauth2AccessToken accessToken;

    public SinaApiRequest(Context context, String uid, Oauth2AccessToken accessToken) {
        this.context = context;
        this.uid = uid;
        this.accessToken = accessToken;
    }

    /**
     * 执行网络请求
     *
     * @param url            url地址
     * @param weiboParameter 请求参数
     * @param type           请求方式 GET/POST
     * @param listener       RequestListener监听器
     */
    protected void sendRequest(String url, WeiboParameters weiboParameter, String type, RequestListener listener) {
        // Any missing token, URL, parameter object, method or listener only logs and returns, so
        // the listener gets no callback at all.
        if (accessToken == null || TextUtils.isEmpty(url) || weiboParameter == null || TextUtils.isEmpty(type) || listener == null) {
            Logger.debug(TAG, "Argument error!");
            return;
        }
        // Writes the token into the caller's own parameter object under access_token before
        // sending.
        weiboParameter.put("access_token", accessToken.getToken());
        AsyncWeiboRunner mAsyncWeiboRunner = SdkToggle.getService(IWeiboApi.class).createWeiboRunner(context);
        // When the service yields no runner the request is dropped, again with no callback to the
        // listener.
        if (mAsyncWeiboRunner != null) {
            mAsyncWeiboRunner.requestAsync(url, weiboParameter, type, listener);
        }
    }
}
