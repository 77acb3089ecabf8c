/*
 * Binds a QQ account through the Tencent SDK and reports a BindSns through the base template's
 * notify methods. onAttached creates the Tencent client, and onCallbackBound starts login on the
 * current activity. LoginListener parses the token reply, loads the token and openid back into
 * that client, and calls fetchUserInfo. UserInfoListener then adds name and avatar to the same
 * BindSns and reports success, so one object passes through both SDK calls.
 */
package com.netease.newsreader.support.sns.login.platform.qq;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.platform.LoginSnsTemplate;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ绑定
 */

public class QQLoginSns extends LoginSnsTemplate {

    /**
     * Null until onAttached runs, and onCallbackBound skips login while it is null, so attach must
     * come first.
     */
    private Tencent tencent;
    private final String openIdKey = "openid";
    private final String nicknameKey = "nickname";
    private final String expiresInKey = "expires_in";
    private final String accessTokenKey = "access_token";
    private final String figureUrlKey = "figureurl_qq_2";
    private final String figureUrlKeyAlt = "figureurl_qq_2";
    /**
     * Expiry in seconds handed to the SDK when the login reply has no expires_in; 7776000 s is 90
     * days.
     */
    private final String defaultExpireSeconds = "7776000";

    public QQLoginSns() {
        tencent = null;
    }

    @Override
    public void onAttached() {
        tencent = Tencent.createInstance(getAppId(), CoreContext.getContext());
    }

    public String getAppId() {
        return NRSupport.getInstance().getSnsConfig().getQQAppId();
    }

    @Override
    public void onCallbackBound() {
        if (tencent != null && getActivity() != null) {
            // 调起QQ授权登录
            tencent.login(getActivity(), "all", new LoginListener());
        }
    }

    /**
     * Maps a QQ login reply onto a new BindSns: openid becomes the token secret, expires_in
     * seconds become an absolute millisecond time, and access_token becomes the token. Absent keys
     * leave fields unset, and a null object gives null. A JSONException stops the remaining keys,
     * but the partly filled object is still returned.
     */
    public BindSns parseBindSns(JSONObject jsonObject) {
        if (jsonObject != null) {
            BindSns bindSns = new BindSns();
            try {
                // 取openId
                if (jsonObject.has(openIdKey)) {
                    bindSns.setTokenSecret(jsonObject.getString(openIdKey));
                }
                if (jsonObject.has(nicknameKey)) {
                    bindSns.setName(jsonObject.getString(nicknameKey));
                }

                if (jsonObject.has(expiresInKey)) {
                    // Example: expires_in "7776000" read at now = N ms gives N + 7,776,000,000 ms.
                    bindSns.setExpireTime(System.currentTimeMillis() + UrlUtils.parseLong(jsonObject.getString(expiresInKey)) * 1000L);
                }

                if (jsonObject.has(figureUrlKey)) {
                    bindSns.setProfileImg(jsonObject.getString(figureUrlKey));
                } else if (jsonObject.has(figureUrlKeyAlt)) {
                    bindSns.setProfileImg(jsonObject.getString(figureUrlKeyAlt));
                }

                if (jsonObject.has(accessTokenKey)) {
                    bindSns.setToken(jsonObject.getString(accessTokenKey));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bindSns;
        }
        return null;
    }

    private void fetchUserInfo(BindSns bindSns) {
        Activity activity = getActivity();
        if (activity != null) {
            // UserInfo takes its credentials from the client's token, which LoginListener has just
            // filled. With no activity the flow ends here and no result is reported.
            UserInfo userInfo = new UserInfo(activity, tencent.getQQToken());
            userInfo.getUserInfo(new UserInfoListener(bindSns));
        }
    }

    @Override
    public void onLifeCycleEvent() {
        super.onLifeCycleEvent();
    }

    private class LoginListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (response instanceof JSONObject) {
                JSONObject json = (JSONObject) response;
                BindSns bindSns = parseBindSns(json);
                if (bindSns != null) {
                    // The raw string is read again because BindSns keeps only the computed
                    // absolute time, while the SDK takes the seconds value.
                    String expires = json.optString(expiresInKey);
                    if (TextUtils.isEmpty(expires)) {
                        expires = defaultExpireSeconds;
                    }
                    // These setters must run before fetchUserInfo, since the profile request is
                    // built from this token and openid.
                    tencent.setAccessToken(bindSns.getToken(), expires);
                    tencent.setOpenId(bindSns.getTokenSecret());
                    fetchUserInfo(bindSns);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            notifyTokenSuccess("qq", e == null ? "认证失败" : e.errorMessage);
        }

        @Override
        public void onCancel() {
            notifyError("qq");
        }
    }

    private class UserInfoListener implements IUiListener {

        /**
         * The object built by LoginListener; this listener completes it rather than creating a new
         * one.
         */
        private BindSns bindSns;


        public UserInfoListener(BindSns bindSns) {
            this.bindSns = bindSns;
        }

        @Override
        public void onComplete(Object response) {
            if (response instanceof JSONObject) {
                JSONObject json = (JSONObject) response;
                if (json != null && bindSns != null) {
                    // optString yields an empty string for a missing key, so these overwrite the
                    // login reply's name and avatar even when the profile lacks them.
                    bindSns.setName(json.optString(nicknameKey));
                    bindSns.setProfileImg(json.optString(figureUrlKey));
                    notifySuccess("qq", bindSns);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            notifyTokenSuccess("qq", e == null ? "认证失败" : e.errorMessage);
        }

        @Override
        public void onCancel() {
            notifyError("qq");
        }
    }

}
