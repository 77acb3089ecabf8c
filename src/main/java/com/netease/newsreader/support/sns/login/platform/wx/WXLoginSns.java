/*
 * Runs a WeChat OAuth login: onAttached creates and registers the WeChat API object,
 * onCallbackBound asks the WeChat app for authorization, and requestAccessToken turns an
 * authorization code into a token and then a user profile. The two GET requests are chained, with
 * the second started from the first one's response, and the finished BindSns goes to
 * notifySuccess. A failure at any step reports a message through notifyTokenSuccess on the
 * "weixin" channel. Both requests are tagged with this object, so onLifeCycleEvent can cancel
 * whichever one is pending.
 */
package com.netease.newsreader.support.sns.login.platform.wx;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.framework.http.UrlParamFormatter;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.newsreader.support.request.core.RequestBuilder;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.platform.LoginSnsTemplate;
import com.netease.resources.ResourceIds;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

/**
 * 微信登陆
 */

public class WXLoginSns extends LoginSnsTemplate {

    /**
     * Set only in onAttached; onCallbackBound uses it without a null check, so onAttached must run
     * first.
     */
    private IWXAPI wxApi;

    private final String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private final String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo";

    @Override
    public void onAttached() {
        wxApi = WXAPIFactory.createWXAPI(CoreContext.getContext(), getAppId(), true);
        wxApi.registerApp(getAppId());
    }

    @Override
    public void onCallbackBound() {
        // Without the WeChat app installed, a not-installed message is reported and no
        // authorization request is sent.
        if(!wxApi.isWXAppInstalled()){
            notifyTokenSuccess("weixin", getActivity().getString(ResourceIds.StringIds.support_sns_login_wx_not_installed));
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope asks for the permission the later userinfo call needs; state is a
        // fixed value that WeChat returns along with the result.
        req.scope = "snsapi_userinfo";
        req.state = "carjob_wx_login";
        wxApi.sendReq(req);
    }

    //wx应用分配的secret
    public String getAppSecret() {
        return NRSupport.getInstance().getSnsConfig().getWxAppSecret();
    }

    //微信应用分配的appId
    public String getAppId() {
        return NRSupport.getInstance().getSnsConfig().getWxAppId();
    }


    public void fetchAccessToken(String code) {
        requestAccessToken(code);
    }

    public void requestAccessToken(String code) {
        // A null or empty code returns without reporting any result.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Sends appid, secret, code and grant_type as a UTF-8 encoded query string on the access
        // token URL.
        List params = new LinkedList<>();
        params.add(new NameValueHolder("appid", getAppId()));
        params.add(new NameValueHolder("secret", getAppSecret()));
        params.add(new NameValueHolder("code", code));
        params.add(new NameValueHolder("grant_type", "authorization_code"));
        String paramStr = UrlParamFormatter.format(params, "utf-8");
        String url = accessTokenUrl + "?" + paramStr;
        RequestBuilder requestBuilder = new RequestBuilder(MethodType.GET);
        requestBuilder.setUrl(url);
        ConfigRequest request = new ConfigRequest(requestBuilder.build(), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String data) {
                return parseAuthorize(data);
            }

            public WeixinAuthorizeBean parseAuthorize(String data) {
                return GsonUtils.fromJson2(data, WeixinAuthorizeBean.class);
            }
        }, new ResponseListener<WeixinAuthorizeBean>() {

            @Override
            public void onResponse(int requestId, final WeixinAuthorizeBean bean) {
                // A null parse result ends the flow with the fixed failure message.
                if (bean == null) {
                    notifyTokenSuccess("weixin", "认证失败");
                    return;
                }
                // On success the flow continues to the second request, and the token bean is
                // passed along for the final result.
                fetchUserInfo(bean);
            }

            @Override
            public void onError(int requestId, VolleyError error) {
                // Uses the Volley error message when there is an error object, and the fixed
                // failure message otherwise.
                notifyTokenSuccess("weixin", error != null ? error.getMessage() : "认证失败");
            }
        });

        // The tag is set to this object unless the request already has one; that tag is how
        // cancelByTag in onLifeCycleEvent finds the request.
        if (request.getTag() == null) {
            request.setRequestTag(this);
        }

        VolleyManager.add((Request) request);
    }

    /**
     * Queries the user profile with the token and openid from the first response. That bean stays
     * captured so its token, openid and expiry can go into the result.
     */
    private void fetchUserInfo(final WeixinAuthorizeBean bean) {
        List params = new LinkedList<>();
        params.add(new NameValueHolder("access_token", bean.getAccess_token()));
        params.add(new NameValueHolder("openid", bean.getOpenid()));
        String paramStr = UrlParamFormatter.format(params, "utf-8");
        String url = userInfoUrl + "?" + paramStr;
        RequestBuilder requestBuilder = new RequestBuilder(MethodType.GET);
        requestBuilder.setUrl(url);
        ConfigRequest request = new ConfigRequest(requestBuilder.build(), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String data) {
                return parseUserInfo(data);
            }

            public WeixinUserInfoBean parseUserInfo(String data) {
                return GsonUtils.fromJson2(data, WeixinUserInfoBean.class);
            }
        }, new ResponseListener<WeixinUserInfoBean>() {

            @Override
            public void onResponse(int requestId, WeixinUserInfoBean bean2) {
                // A null user-info parse ends the flow through the same error path as onError.
                if (bean2 == null) {
                    notifyTokenSuccess("weixin", "认证失败");
                    return;
                }

                BindSns bindSns = new BindSns();
                // Token, user id and expiry come from the token response; name, avatar and unionid
                // come from the profile. The token secret field holds the app secret.
                bindSns.setToken(bean.getAccess_token());
                bindSns.setTokenSecret(getAppSecret());
                bindSns.setUserId(bean.getOpenid());
                bindSns.setName(bean2.getNickname());
                bindSns.setProfileImg(bean2.getHeadimgurl());
                // Converts expires_in from seconds to milliseconds and adds it to the current
                // millisecond time; for example, 7200 gives now + 7200000.
                bindSns.setExpireTime(System.currentTimeMillis() + bean.getExpires_in() * 1000L);
                bindSns.setUnionid(bean2.getUnionid());
                notifySuccess("weixin", bindSns);
            }

            @Override
            public void onError(int requestId, VolleyError error) {
                notifyTokenSuccess("weixin", error != null ? error.getMessage() : "认证失败");
            }
        });
        if (request.getTag() == null) {
            request.setRequestTag(this);
        }

        VolleyManager.add((Request) request);
    }

    /**
     * Cancels whichever of the two chained requests is still queued, so its response is not
     * delivered.
     */
    @Override
    public void onLifeCycleEvent() {
        super.onLifeCycleEvent();
        VolleyManager.cancelByTag(this);
    }

    /**
     * Reports the channel through notifyError and sends no request.
     */
    public void startLogin() {
        notifyError("weixin");
    }
}
