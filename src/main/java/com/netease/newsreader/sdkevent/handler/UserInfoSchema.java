/*
 * Answers the "userInfo" action with the logged-in user's AccountInfo serialized to JSON. If no
 * user is logged in, it opens the login page and waits on a login-status observer, replying only
 * after a successful login. wrapperAccountInfo gathers the fields from the account and profile
 * managers and dispatches them through ThreadPosterManager under the "userInfo" action.
 */
package com.netease.newsreader.sdkevent.handler;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTDataSetPool;
import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.route.URIUtil;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.sdkevent.bean.AccountInfo;
import com.netease.router.interfaces.annotation.RouterService;

@RouterService
public class UserInfoSchema implements SchemeEventHandler {
    @Override
    public void process(Context context, Uri uri, INTCallback callback) {
        if (!URIUtil.verifyNewsUri(uri) || !URIUtil.verifyAction("userInfo", uri)) {
            Logger.error("SDKEventSchema", "action is not userInfo ----> uri=" + uri);
            return;
        }
        // A logged-in user gets an immediate reply. Otherwise the request stays pending until a
        // login completes.
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            wrapperAccountInfo(context, callback);
        } else {
            // The observer is added before startLogin so the login it triggers is caught. A false
            // status sends nothing, so a cancelled login leaves the callback uncalled.
            CommonManager.getInstance().getAccountManager().observeLoginStatusForever(new Observer<Boolean>() {
                @Override
                public void onChanged(@NonNull Boolean loginStatus) {
                    if (loginStatus) {
                        wrapperAccountInfo(context, callback);
                    }
                }
            });
            // The login page receives the fixed source label "sdk get user info".
            AccountRouter.startLogin(context,
                    new AccountLoginArgs().galaxyLoginPageFrom("sdk get user info"), LoginOptions.DEFAULT);
        }
    }

    /**
     * wrapper the account info
     *
     * @param context  the context
     * @param callback the callback
     */
    private void wrapperAccountInfo(Context context, INTCallback callback) {
        // No null-callback check and no login flag here, unlike the helper in LoginSchema. Every
        // field is read from the current account and profile data.
        NTDataSet dataSet = NTDataSetPool.getInstance().obtain();
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccount(CommonManager.getInstance().getAccountManager().getData().getAccount());
        accountInfo.setAuth(CommonManager.getInstance().getProfileManager().getData().isAuth());
        accountInfo.setAvatar(CommonManager.getInstance().getProfileManager().getData().getHead());
        accountInfo.setInitId(CommonManager.getInstance().getAccountManager().getData().getInitId());
        accountInfo.setInitKey(CommonManager.getInstance().getAccountManager().getData().getInitKey());
        accountInfo.setNickName(CommonManager.getInstance().getProfileManager().getData().getShowNickname());
        accountInfo.setToken(CommonManager.getInstance().getAccountManager().getData().getToken());
        accountInfo.setVip(CommonManager.getInstance().getProfileManager().getData().isVip());
        // mobileLogin is true only when the login type equals "phone" exactly, and false for any
        // other value.
        accountInfo.setMobileLogin(TextUtils.equals(CommonManager.getInstance().getAccountManager().getData().getLoginType(), "phone"));
        dataSet.putJsonResult(GsonUtils.toJson(accountInfo));
        ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, "userInfo", dataSet);
    }


}
