/*
 * Handles the "login" action. If the user is already logged in, or the caller passes
 * justLoginStatus=1, it replies at once with serialized AccountInfo. Otherwise it registers a
 * login-status observer and opens the login page, and the reply is sent once the observer sees a
 * successful login. Every reply goes through dealLoginEventCallback, which reads the account and
 * profile managers and dispatches the result through ThreadPosterManager.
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
public class LoginSchema implements SchemeEventHandler {
    @Override
    public void process(final Context context, Uri uri, final INTCallback callback) {
        if (!URIUtil.verifyNewsUri(uri) || !URIUtil.verifyAction("login", uri)) {
            Logger.error("SDKEventSchema", "uri is illegal ----> uri = " + uri);
            return;
        }

        String from = uri.getQueryParameter("from");
        String justLoginStatus = uri.getQueryParameter("justLoginStatus");
        // A missing or empty "from" falls back to "third sdk login", and that value becomes the
        // login page's source label.
        from = TextUtils.isEmpty(from) ? "third sdk login" : from;
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            dealLoginEventCallback(context, "login", callback);
            return;
        }
        // With justLoginStatus=1 and no logged-in user, the reply carries only the logged-out flag
        // and no login page is shown.
        if ("1".equals(justLoginStatus)){
            dealLoginEventCallback(context, "login", callback);
            return;
        }

        // The observer is registered before the login page opens, so a login completed on that
        // page is seen. It replies only on a true status, so a cancelled or failed login sends
        // nothing. Each change to true triggers another reply.
        CommonManager.getInstance().getAccountManager().observeLoginStatusForever(new Observer<Boolean>() {
            @Override
            public void onChanged(@NonNull Boolean loginStatus) {
                if (loginStatus) {
                    dealLoginEventCallback(context, "login", callback);
                }
            }
        });

        AccountRouter.startLogin(context, new AccountLoginArgs().galaxyLoginPageFrom(from), LoginOptions.DEFAULT);
    }

    /**
     * Returns silently for a null callback. Otherwise it checks the login state again at this
     * moment, rather than trusting the caller, and builds AccountInfo from the current managers.
     */
    private void dealLoginEventCallback(Context context, String action, INTCallback callback) {
        if (callback == null) {
            return;
        }
        NTDataSet dataSet = NTDataSetPool.getInstance().obtain();

        AccountInfo accountInfo = new AccountInfo();
        if (CommonManager.getInstance().getAccountManager().isLogin()) {
            accountInfo.setLogin(true);
            accountInfo.setAccount(CommonManager.getInstance().getAccountManager().getData().getAccount());
            accountInfo.setAuth(CommonManager.getInstance().getProfileManager().getData().isAuth());
            accountInfo.setAvatar(CommonManager.getInstance().getProfileManager().getData().getHead());
            accountInfo.setInitId(CommonManager.getInstance().getAccountManager().getData().getInitId());
            accountInfo.setInitKey(CommonManager.getInstance().getAccountManager().getData().getInitKey());
            accountInfo.setNickName(CommonManager.getInstance().getProfileManager().getData().getShowNickname());
            accountInfo.setToken(CommonManager.getInstance().getAccountManager().getData().getToken());
            accountInfo.setVip(CommonManager.getInstance().getProfileManager().getData().isVip());
            // mobileLogin is true only when the login type equals "phone" exactly.
            accountInfo.setMobileLogin(TextUtils.equals(CommonManager.getInstance().getAccountManager().getData().getLoginType(), "phone"));
        } else {
            // For a logged-out user only the login flag is set, and every other field keeps
            // AccountInfo's defaults.
            accountInfo.setLogin(false);
        }

        dataSet.putJsonResult(GsonUtils.toJson(accountInfo));
        ThreadPosterManager.getInstance().dispatchNRCallback(context, callback, action, dataSet);
    }
}
