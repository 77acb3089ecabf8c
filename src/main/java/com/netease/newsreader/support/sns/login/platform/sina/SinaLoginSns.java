/*
 * Binds a Sina Weibo account through the Weibo SDK's single sign-on and reports a BindSns through
 * the base template. onAttached registers the app key, redirect URL and scope with the SDK.
 * onCallbackBound starts authorization if the Weibo app is installed, and onActivityResult passes
 * the result back to the same SsoHandler. AuthListener stores and persists the token, then
 * requests the profile, from which userInfoListener builds the BindSns.
 */
package com.netease.newsreader.support.sns.login.platform.sina;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.platform.LoginSnsTemplate;
import com.netease.newsreader.support.sns.login.platform.sina.api.WeiboUserInfoRequest;
import com.netease.newsreader.support.sns.share.platform.sina.SinaEntryActivity;
import com.netease.resources.ResourceIds;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

/**
 * 新浪绑定
 */

public class SinaLoginSns extends LoginSnsTemplate {

    // 微博授权类，提供登录等功能
    private SsoHandler ssoHandler;
    /**
     * Written only by AuthListener.onSuccess and read by userInfoListener when the profile reply
     * arrives.
     */
    private Oauth2AccessToken oauthToken;
    /**
     * Comma-separated permission list passed to AuthInfo when the SDK is installed.
     */
    private final String scope = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";


    @Override
    public void onAttached() {
        WbSdk.install(CoreContext.getContext(),
                new AuthInfo(CoreContext.getContext(),
                        getAppKey(),
                        NRSupport.getInstance().getSnsConfig().getSinaRedirectUrl(),
                        scope));
    }


    public String getAppKey() {
        return NRSupport.getInstance().getSnsConfig().getSinaAppKey();
    }

    public String getAppSecret() {
        return NRSupport.getInstance().getSnsConfig().getSinaAppSecret();
    }

    @Override
    public void onCallbackBound() {
        // Without the Weibo app a toast is shown and no callback is reported.
        if (!SinaEntryActivity.isAppInstalled("com.sina.weibo")) {
            showToast(CoreContext.getContext().getString(ResourceIds.StringIds.support_sns_sina_uninstall_tip));
        } else {
            if (getActivity() != null) {
                ssoHandler = new SsoHandler(getActivity());
                ssoHandler.authorize(new AuthListener());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO
        if (ssoHandler != null) {
            // Needed for SSO: without this forwarding, the authorization result from the Weibo app
            // never reaches AuthListener.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private class AuthListener implements WbAuthListener {
        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            if (oauth2AccessToken != null) {
                oauthToken = oauth2AccessToken;


                AccessTokenKeeper.clear(CoreContext.getContext());

                // 保存 Token
                AccessTokenKeeper.save(CoreContext.getContext(), oauthToken);
                // The profile is requested only for a valid session, so an invalid token ends the
                // flow with no callback. The uid string is parsed to a long for the request.
                if (oauthToken.isSessionValid()) {
                    new WeiboUserInfoRequest(CoreContext.getContext(), getAppKey(), oauthToken).fetchUserInfo(UrlUtils.parseLong(oauthToken.getUid()), userInfoListener);
                }
            }

        }


        @Override
        public void cancel() {
            notifyError("sina");
        }


        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            // Reports the SDK's error message under the "sina" tag through notifyTokenSuccess, as
            // onWeiboException does.
            notifyTokenSuccess("sina", wbConnectErrorMessage.getErrorMessage());
        }
    }

    /**
     * Created with the instance, but it reads oauthToken only when a reply arrives, after
     * onSuccess has set it.
     */
    private RequestListener userInfoListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    BindSns bindSns = new BindSns();
                    bindSns.setToken(oauthToken.getToken());
                    // The token secret here is the app secret from config, not a per-user value.
                    bindSns.setTokenSecret(getAppSecret());
                    bindSns.setName(json.optString("screen_name", ""));
                    bindSns.setUserId(oauthToken.getUid());
                    // The avatar falls back from avatar_large to profile_image_url, then to an
                    // empty string.
                    String icon = json.optString("avatar_large");
                    if (TextUtils.isEmpty(icon)) {
                        icon = json.optString("profile_image_url");
                    }
                    bindSns.setProfileImg(TextUtils.isEmpty(icon) ? "" : icon);
                    // The expiry is copied from the token, not taken from the profile reply.
                    bindSns.setExpireTime(oauthToken.getExpiresTime());
                    notifySuccess("sina", bindSns);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }


        @Override
        public void onWeiboException(WeiboException e) {
            notifyTokenSuccess("sina", e.getMessage());
        }
    };

}
