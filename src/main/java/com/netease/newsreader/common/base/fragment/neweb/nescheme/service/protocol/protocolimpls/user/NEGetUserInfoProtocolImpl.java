/*
 * Builds the logged-in user's info from the fragment's context through WebBridgeUtils and returns
 * it to the page through either the named protocol "getUserInfo" or the JS bridge. Both paths
 * treat a null bean or an empty name as "no user". The protocol then gets onError("name 为空"), and
 * the bridge calls __newsapp_userinfo_done with no argument. NEUserInfoResponse is also the bean
 * that NELoginProtocolImpl.refresh sends after login.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

public class NEGetUserInfoProtocolImpl implements NamedProtocol<NEObject>, BridgeHandler {
    private BaseWebFragmentH5 fragment;

    public NEGetUserInfoProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute(NEObject neObject, ResultCallback2 callback) {
        // The info is built from the context, so a missing context is reported as an error before
        // building.
        if (fragment.getContext() == null) {
            if (callback != null) {
                callback.onError("activity 已销毁");
            }
            return;
        }
        NEUserInfoResponse bean = WebBridgeUtils.buildUserInfoResponse(fragment.getContext());
        if (callback != null) {
            // For example, a bean whose name is "" fails here even if other fields are filled; a
            // null callback drops the result.
            if (bean == null || TextUtils.isEmpty(bean.getName())) {
                callback.onError("name 为空");
            } else {
                callback.onSuccess(bean);
            }
        }
    }

    @Override
    public Class<NEObject> getParamClass() {
        return NEObject.class;
    }


    @Override
    public boolean handleBridge(String command, String subType, String params, JsCallback jsCallback) {
        // Without a context, no script is evaluated and the page gets no callback, yet the method
        // still returns true.
        if (fragment.getContext() != null) {
            NEUserInfoResponse bean = WebBridgeUtils.buildUserInfoResponse(fragment.getContext());
            // An empty insertion makes the call __newsapp_userinfo_done(), so the page's function
            // receives no argument.
            jsCallback.evaluate("javascript:(function(){__newsapp_userinfo_done(" + ((bean == null || TextUtils.isEmpty(bean.getName())) ? "" : GsonUtils.toJson(bean)) + ");})()");
        }
        return true;
    }

    @Override
    public String getName() {
        return "getUserInfo";
    }

    /**
     * User-info bean. When serialised with Gson its field names become the JSON keys, and getName
     * is the field used to decide whether a user is present.
     */
    public static class NEUserInfoResponse implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 8300795344582811537L;
        private String name;
        private String nickname;
        private String head;
        private String level;
        private String point;
        private String margin;
        private String loginTyp;
        private String title;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public String getLoginTyp() {
            return loginTyp;
        }

        public void setLoginTyp(String loginTyp) {
            this.loginTyp = loginTyp;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
