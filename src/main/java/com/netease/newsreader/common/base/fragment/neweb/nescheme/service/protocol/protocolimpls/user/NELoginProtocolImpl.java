/*
 * Logs the user in from a web page, or, if already logged in, exchanges the login token for a
 * ticket and passes it to the page. `mode` records the entry point (1 for the JS bridge, 2 for the
 * named protocol "login") and picks which callback hears the outcome. loginOrFetchToken either
 * opens the login page or calls fetchToken directly. The login page's outcome returns through
 * setEnabled, which is registered with the fragment in the constructor: success leads to
 * fetchToken, and failure sends a cancel notice. A non-empty token makes the page load it in a
 * hidden iframe and then navigate to a loginredirectdone scheme. An empty token goes to refresh,
 * which syncs cookies and sends the user info.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user;

import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.anim.LoginRequests;
import com.netease.newsreader.common.account.bean.TokenToTicketBean;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.ToggleListener;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.utils.JsonUtils;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

public class NELoginProtocolImpl implements NamedProtocol<NELoginProtocolImpl.NELoginType>, ToggleListener, BridgeHandler {
    private BaseWebFragmentH5 fragment;
    private ResultCallback2 callback;
    //设置标记，区分当前操作来源是h5还是native  1-h5 2-native
    private int mode = 0;
    private JsCallback webCallback;

    public NELoginProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
        // Registers this object so that the login page's result arrives in setEnabled and refresh.
        this.fragment.setLoginListener(this);
    }

    @Override
    public void execute(NELoginType loginType, ResultCallback2 callback) {
        // With no host, the error is reported and the bridge state is cleared; the protocol
        // callback field is left as it was.
        if (fragment == null || fragment.getActivity() == null) {
            if (callback != null) {
                callback.onError("activity 销毁");
            }
            mode = 0;
            webCallback = null;
            return;
        }
        this.callback = callback;
        mode = 2;
        // A null parameter means the login is not restricted, which is the same as onlyNetease
        // being false.
        loginOrFetchToken(loginType != null && loginType.isOnlyNetease());
    }

    @Override
    public Class<NELoginType> getParamClass() {
        return NELoginType.class;
    }


    @Override
    public boolean handleBridge(String command, String subType, String params, JsCallback jsCallback) {
        if (fragment == null || fragment.getActivity() == null) {
            mode = 0;
            webCallback = null;
        } else {
            mode = 1;
            webCallback = jsCallback;
            // Only the subType "onlynetease" restricts the login.
            loginOrFetchToken(TextUtils.equals("onlynetease", subType));
        }
        return true;
    }

    private void loginOrFetchToken(boolean onlyNetease) {
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            //没有登录，先登录
            fragment.gotoLoginPage(onlyNetease);
        } else {
            //已经登录，直接token换ticket
            fetchToken();
        }
    }

    private void fetchToken() {
        // The ticket request uses the page's current URL and whether the fragment requires login.
        // A null bean and a network error both reach redirectWithToken with an empty token.
        ConfigRequest<TokenToTicketBean> request = LoginRequests.requestTicketLogin(fragment.getCurrentUrl(), fragment.isLoginRequired(), new ResponseListener<TokenToTicketBean>() {
            @Override
            public void onResponse(int code, TokenToTicketBean bean) {
                String token = bean != null ? bean.getToken() : "";
                redirectWithToken(token);
            }

            @Override
            public void onError(int code, VolleyError volleyError) {
                redirectWithToken("");
            }
        });
        // If no request can be built, the flow goes straight to the no-token path.
        if (request == null) {
            redirectWithToken("");
        } else {
            fragment.addRequest(request);
        }
    }

    public void redirectWithToken(String token) {
        // If the fragment intercepts the token, nothing further is sent to either callback.
        if (fragment.shouldInterceptUrl(token)) return;
        if (TextUtils.isEmpty(token)) {
            //没有token，直接回传用户信息
            refresh();
        } else {
            String s = "var iframe = document.createElement('iframe');" +
                    " iframe.id='__newsapp_loginredirect';iframe.style.display = 'none'; iframe" +
                    ".src = '%s'; document.body.appendChild(iframe);" +
                    "iframe.onload = iframe.onreadystatechange =function(){" +
                    "setTimeout(function(){document.body.removeChild(iframe)});" +
                    "location.href='loginredirectdone://" + (mode == 1 ? "0" : "1") + "';};";
            // Without a web view, nothing is loaded and no callback fires.
            if (fragment.getWebView() != null)
                fragment.getWebView().loadUrl("javascript:(function(){" + String.format(s, token) + "})()");
        }
    }

    @Override
    public void setEnabled(boolean loginSuccess) {
        // Success repeats the path used for an already logged-in user: exchange the token, then
        // redirect or refresh.
        if (loginSuccess) {
            fetchToken();
        } else {
            //取消登录
            switch (mode) {
                case 1:
                    if (webCallback != null) {
                        webCallback.evaluate("javascript:(function(){__newsapp_login_canceled();})()");
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onCancel("登录取消");
                    }
                    break;
            }
        }
    }

    @Override
    public void refresh() {
        try {
            // Cookie sync failures are ignored, so the user info is still sent.
            CookieSyncManager.createInstance(CoreContext.getContext());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        // Unlike NEGetUserInfoProtocolImpl, no empty-name check is made: the bean goes out as
        // built, serialised with JsonUtils on the bridge path.
        NEGetUserInfoProtocolImpl.NEUserInfoResponse bean = WebBridgeUtils.buildUserInfoResponse(fragment.getContext());
        switch (mode) {
            case 1:
                if (webCallback != null) {
                    webCallback.evaluate("javascript:(function(){__newsapp_login_done(" + JsonUtils.toJson(bean) + ");})()");
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onSuccess(bean);
                }
                break;
        }
    }

    @Override
    public String getName() {
        return "login";
    }

    /**
     * Protocol parameter: onlyNetease is passed to gotoLoginPage when login is needed.
     */
    public static class NELoginType implements IGsonBean, IPatchBean {
        static final  long  serialVersionUID  =  90097545650033553l;
        private boolean onlyNetease;

        public boolean isOnlyNetease() {
            return onlyNetease;
        }

        public void setOnlyNetease(boolean onlyNetease) {
            this.onlyNetease = onlyNetease;
        }
    }
}
