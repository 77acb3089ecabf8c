package com.netease.vopen.account;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTThreadMode;
import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.route.NTRouterManager;
import com.netease.vopen.Vopen;
import com.netease.vopen.account.bean.NewsLoginBean;
import com.netease.vopen.account.observer.LoginObserver;
import com.netease.vopen.net.NetManager;

/**
 * The vopen module has no account of its own: it asks the news app ("login" route) whether its
 * user is logged in and uses that account's token. A change of state is told to LoginObserver.
 */
public class AccountManager {

    private static final String URL_LOGIN_STATUS = "nenews://news.netease/login?justLoginStatus=1&from=vopen_sdk";
    private static final String URL_LOGIN = "nenews://news.netease/login?justLoginStatus=0&from=vopen_sdk";

    private static AccountManager sInstance;

    private boolean mLogin;
    private String mMobToken;

    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    public boolean isLogin() {
        return mLogin;
    }

    public String getMobToken() {
        return mMobToken;
    }

    /**
     * Reads the news app's login state without asking the user to log in.
     */
    public void syncLogin() {
        route(Vopen.getContext(), URL_LOGIN_STATUS);
    }

    /**
     * Opens the news app's login when its user is not logged in; the state is updated once the
     * news app answers.
     */
    public void loginNews(Context context) {
        route(context, URL_LOGIN);
    }

    private void route(Context context, String url) {
        if (context == null) {
            return;
        }
        NTRouterManager.route(context, url, new INTCallback() {
            @Override
            @NTThreadMode(1)
            public void result(String route, NTDataSet dataSet) {
                if (dataSet == null) {
                    return;
                }
                NewsLoginBean loginBean = null;
                try {
                    loginBean = new Gson().fromJson(dataSet.getJsonResult(), NewsLoginBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                update(loginBean);
            }
        });
    }

    private void update(NewsLoginBean loginBean) {
        boolean login = loginBean != null && loginBean.isLogin();
        boolean changed = login != mLogin;
        mLogin = login;
        mMobToken = login ? loginBean.getToken() : null;
        if (!TextUtils.isEmpty(mMobToken)) {
            NetManager.getInstance().setToken(mMobToken);
        } else {
            NetManager.getInstance().setToken(null);
        }
        if (changed) {
            if (login) {
                LoginObserver.getInstance().notifyLogin();
            } else {
                LoginObserver.getInstance().notifyLogout();
            }
        }
    }
}
