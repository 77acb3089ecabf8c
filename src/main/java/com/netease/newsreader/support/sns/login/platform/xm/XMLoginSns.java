/*
 * Runs a Xiaomi account login: onAttached configures the OAuth client, and onCallbackBound runs
 * the whole exchange as one background task. That task gets an access token, calls the profile API
 * with it, builds a BindSns and saves it to a store. The task's result goes to a callback that
 * calls notifySuccess, or calls notifyTokenSuccess for a null or error result, on the "xiaomi"
 * channel. The loginTask field links the lifecycle methods: a new login cancels the previous task,
 * and onLifeCycleEvent cancels and clears it.
 */
package com.netease.newsreader.support.sns.login.platform.xm;

import android.accounts.OperationCanceledException;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.interfaces.BindSnsStore;
import com.netease.newsreader.support.sns.login.platform.LoginSnsTemplate;
import com.netease.router.ServiceRouter;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * 小米帐号登录验证
 */
public class XMLoginSns extends LoginSnsTemplate {

    /**
     * Passed unchanged to setScope.
     */
    private final int[] scopes = new int[]{1, 3};

    private XiaomiOAuthorize oauth;

    @Override
    public void onAttached() {
        // The app id string from the config is parsed to a long. Until this runs, oauth is null
        // and onCallbackBound does nothing.
        oauth = new XiaomiOAuthorize()
                .setAppId(UrlUtils.toLong(getAppId()))
                .setScope(scopes);
        oauth.setRedirectUrl(NRSupport.getInstance().getSnsConfig().getXmRedirectUrl());
    }

    public String getAppId() {
        return NRSupport.getInstance().getSnsConfig().getXmAppId();
    }

    public String getAppSecret() {
        return NRSupport.getInstance().getSnsConfig().getXmAppSecret();
    }

    @Override
    public void onCallbackBound() {
        if(oauth == null){
            return;
        }
        if (loginTask != null) {
            loginTask.cancel();
        }
        // Runs on the core executor because both getResult calls below wait for the authorization
        // and the API call to finish.
        loginTask = CoreContext.getExecutor().submit(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                return loadBindSns();
            }

            private BindSns loadBindSns() throws Exception {
                XiaomiOAuthFuture<XiaomiOAuthResults> future = oauth.startGetAccessToken(getActivity());
                BindSns bindSns = null;
                try {
                    XiaomiOAuthResults results = future.getResult();
                    // On success the token, MAC key and MAC algorithm are passed to the
                    // /user/profile open API call.
                    if (!results.hasError()) {
                        String accessToken = results.getAccessToken();
                        String macKey = results.getMacKey();
                        String macAlgorithm = results.getMacAlgorithm();
                        String expiresIn = results.getExpiresIn();
                        XiaomiOAuthFuture<String> result = oauth.callOpenApi(CoreContext.getContext(),
                                UrlUtils.toLong(getAppId()), "/user/profile",
                                accessToken, macKey, macAlgorithm);
                        String userInfo = result.getResult();
                        final XMUserInfoBean info = GsonUtils.fromJson2(userInfo, XMUserInfoBean.class);

                        // Only a code of 0 with data builds a BindSns; any other profile reply
                        // leaves it null, which ends in the fixed failure message.
                        if (info != null && info.getCode() == 0 && info.getData() != null) {
                            bindSns = new BindSns();
                            bindSns.setToken(accessToken);
                            bindSns.setTokenSecret(getAppSecret());
                            bindSns.setName(info.getData().getName());
                            bindSns.setUserId(info.getData().getUserId() + "");
                            bindSns.setUnionid(info.getData().getUnionid() + "");
                            // With no expiresIn the expiry time is left unset.
                            if (!TextUtils.isEmpty(expiresIn)) {
                                long expire = UrlUtils.toLong(expiresIn);
                                // expiresIn arrives as a string of seconds and is parsed to long,
                                // then converted to milliseconds before being added to now.
                                bindSns.setExpireTime(System.currentTimeMillis() + expire * 1000L);
                            }
                            bindSns.setProfileImg(info.getData().getProfileImg());
                            // Saves under "xiaomi" in the store found through ServiceRouter; when
                            // there is no store the save is skipped, but the login still succeeds.
                            BindSnsStore store = ServiceRouter.findService(BindSnsStore.class, BindSns.class.getName());
                            if (store != null) {
                                store.save("xiaomi", bindSns);
                            }
                        }
                    } else {
                        // An OAuth error becomes a BindSns holding only the error message, which
                        // handleResult sends down the failure path.
                        int errorCode = results.getErrorCode();
                        String error = results.getErrorMessage();
                        Logger.error("NReader", "errorCode = " + errorCode + " -> " + error);
                        bindSns = new BindSns();
                        bindSns.setErrorMsg(error);
                    }
                } catch (OperationCanceledException e) {
                    e.printStackTrace();
                } catch (XMAuthericationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bindSns;
            }
        });

        loginTask.addCallback(new ResultCallback2() {

            @Override
            public void onSuccess(Object result) {
                handleResult((BindSns) result);
            }

            private void handleResult(BindSns result) {
                // A null result or a non-empty error message reports failure, using the fixed
                // message when the result is null; otherwise the whole BindSns goes to
                // notifySuccess.
                if (result == null || !UrlUtils.isEmpty(result.getErrorMsg())) {
                    notifyTokenSuccess("xiaomi", result == null ? "认证失败" : result.getErrorMsg());
                } else {
                    notifySuccess("xiaomi", result);
                }
            }
        });
    }

    /**
     * Written by both onCallbackBound and onLifeCycleEvent, and holds at most one login task at a
     * time.
     */
    private Call2<Object> loginTask;

    @Override
    public void onLifeCycleEvent() {
        super.onLifeCycleEvent();
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
    }
}
