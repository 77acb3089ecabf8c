/*
 * Requests weixin authorization for a web page and returns the user's openid, nickname, avatar and
 * unionid. Two entries lead to authorize. handle is fed a parsed NERequestAuth and answers through
 * ResultCallback2. handleBridge is given the platform string and answers by evaluating JavaScript
 * on the page. The isJsCallback flag set by each entry decides, at every exit, which of the two
 * callbacks is used, so each entry passes only its own callback and null for the other.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.sns.login.interfaces.BindSns;
import com.netease.newsreader.support.sns.login.platform.ILoginSns;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 请求授权(requestAuth)
 */

public class NERequestAuthProtocolImpl implements NamedProtocol<NERequestAuthProtocolImpl.NERequestAuth>, BridgeHandler {

    private BaseWebFragmentH5 fragment;

    public NERequestAuthProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NERequestAuth requestAuth, final ResultCallback2 resultCallback) {
        // A destroyed host is rejected first, since the login flow below needs a live Activity.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            if (resultCallback != null) {
                resultCallback.onError("activity \u5df2\u9500\u6bc1");
            }
            return;
        }
        // Only platforms starting with weixin pass, e.g. "weixin" or "weixin2". A null bean, an
        // empty platform or "qq" gets the parameter error.
        if (requestAuth == null || TextUtils.isEmpty(requestAuth.getPlatform()) || !requestAuth.getPlatform().startsWith("weixin")) {
            if (resultCallback != null) {
                resultCallback.onError("params \u53c2\u6570\u9519\u8bef");
            }
            return;
        }

        authorize(fragment.getActivity(), false, null, resultCallback);
    }

    @Override
    public String getName5() {
        return "requestAuth";
    }

    @Override
    public Class<NERequestAuth> getDataClass() {
        return NERequestAuth.class;
    }

    @Override
    public boolean handleBridge(String method, final String platform, String extra, JsCallback jsCallback) {
        // Unlike handle, this reports nothing back when the platform is not weixin or the activity
        // is gone, and the method returns true in every case.
        if (!TextUtils.isEmpty(platform) && platform.startsWith("weixin")) {
            if (fragment.getActivity() != null) {
                authorize(fragment.getActivity(), true, jsCallback, null);
            }
        }
        return true;
    }

    /**
     * When the device manager is disabled, the disabled tip is shown as a toast in both modes, but
     * only the ResultCallback2 path also receives it as an error.
     */
    public void authorize(Activity activity, final boolean isJsCallback, final JsCallback jsCallback, final ResultCallback2 resultCallback) {
        //设备管理
        if (!CommonManager.getBizHelper().getDeviceManager().isEnabled()) {
            String toast = CommonManager.getBizHelper().getDeviceManager().getDisabledTip();
            if (!isJsCallback && resultCallback != null) {
                resultCallback.onError(toast);
            }
            ToastHelper.showText(activity, toast);
            return;
        }

        //微信授权
        NRSupport.getInstance().getLogin().login(activity, "weixin", Bundle.EMPTY, new ILoginSns.LoginCallback() {
            @Override
            public void onSuccess4(String platform, BindSns result) {
                // A login result without a unionid counts as failure. The JS side gets errorCode
                // -1 with an empty message, and the native side gets an empty error.
                if (result == null || TextUtils.isEmpty(result.getUnionid())) {
                    if (isJsCallback) {
                        sendAuthError(activity, "weixin", -1, "", jsCallback);
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onError("");
                        }
                    }
                } else {
                    sendAuthResult(activity, isJsCallback, jsCallback, resultCallback, "weixin", result);
                }
            }

            @Override
            public void onTokenReceived(String platform, String msg) {
                // Receiving only a token is also treated as failure and reported the same way. The
                // message from the login layer is then shown as a toast.
                if (isJsCallback) {
                    sendAuthError(activity, "weixin", -1, "", jsCallback);
                } else {
                    if (resultCallback != null) {
                        resultCallback.onError("");
                    }
                }
                ToastHelper.showText(activity, msg);
            }

            @Override
            public void onError(final String error) {
                // Login errors are reported as a user cancellation: the JS side gets errorCode -1
                // with a fixed message, and the native side gets onCancel rather than onError. The
                // error text itself is not used.
                if (isJsCallback) {
                    sendAuthError(activity, "weixin", -1, "\u7528\u6237\u53d6\u6d88\u6388\u6743", jsCallback);
                } else {
                    if (resultCallback != null) {
                        resultCallback.onCancel("\u7528\u6237\u53d6\u6d88\u6388\u6743");
                    }
                }
            }

        });
    }

    /**
     * 微信授权成功,将用户信息返回给前端
     */
    private void sendAuthResult(Activity activity, boolean isJsCallback, JsCallback jsCallback, ResultCallback2 resultCallback, String platform, BindSns result) {
        if (activity == null || result == null) {
            return;
        }
        // Maps BindSns into the response: userId becomes openid, name becomes nickname, profileImg
        // becomes avatar, and unionid is copied across.
        NERequestAuthRespone requestAuthRespone = new NERequestAuthRespone();
        requestAuthRespone.setOpenid(result.getUserId());
        requestAuthRespone.setNickname(result.getName());
        requestAuthRespone.setAvatar(result.getProfileImg());
        requestAuthRespone.setUnionid(result.getUnionid());

        if (isJsCallback) {
            if (jsCallback != null) {
                // The page receives window.__newsapp_authreq_done(platform, json), e.g.
                // __newsapp_authreq_done("weixin", {"openid":...,"unionid":...}), with the bean
                // serialized by Gson.
                jsCallback.evaluate("javascript:(function(){window.__newsapp_authreq_done(\"" + platform + "\", " + GsonUtils.toJson(requestAuthRespone) + ");})()");
            }
        } else {
            if (resultCallback != null) {
                resultCallback.onSuccess(requestAuthRespone);
            }
        }

    }

    /**
     * 微信请求第三方登录失败,返回错误信息给前端
     */
    private void sendAuthError(Activity activity, String platform, int errorCode, String errorMessage, JsCallback jsCallback) {
        if (activity == null || jsCallback == null) {
            return;
        }
        // Errors reuse the same page function with an inline object. For example, errorCode -1
        // with an empty message gives {"errorCode":-1,"errorMessage":""}.
        jsCallback.evaluate("javascript:(function(){window.__newsapp_authreq_done(\"" + platform + "\", "
                + "{\"errorCode\":" + errorCode + ",\"errorMessage\":\"" + errorMessage + "\"}" + ");})()");
    }

    /**
     * Request bean parsed from the protocol data; only platform is read.
     */
    public static class NERequestAuth implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -8474455508922525068L;
        private String platform;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }

    /**
     * Response bean, passed directly to native callers and sent to the page as Gson JSON, so its
     * field names become the JSON keys.
     */
    public static class NERequestAuthRespone implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -7969488697270358575L;
        private String openid;
        private String nickname;
        private String avatar;
        private String unionid;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }

}
