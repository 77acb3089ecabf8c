/*
 * Hands the page the trash id held by the trash id helper, over two entry points. handleRequest
 * parses the stored string as JSON into a map and returns it through a ResultCallback2.
 * handleJsCall splices the same string into a call to __newsapp_trashid_done.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.Map;

public class NETranshIdProtocolImpl implements NamedProtocol<NEObject>, BridgeHandler {

    private BaseWebFragmentH5 webFragment;

    public NETranshIdProtocolImpl(BaseWebFragmentH5 fragment) {
        webFragment = fragment;
    }

    @Override
    public void handleRequest(NEObject bean, ResultCallback2 callback) {
        // The request bean is never read; the only precondition checked is an attached activity.
        if (webFragment.getActivity() == null) {
            if (callback != null) {
                callback.onError("activity 已销毁");
            }
            return;
        }

        Map<String, Object> bundle;
        String trashIdStr = CommonManager.getBizHelper().getTrashIdHelper().getTrashId();
        // When parsing yields null the caller gets an error instead of an empty map.
        bundle = GsonUtils.fromJson2(trashIdStr, Map.class);

        if (callback != null) {
            if (bundle != null) {
                callback.onSuccess(bundle);
            } else {
                callback.onError("trashId获取失败");
            }
        }
    }

    @Override
    public Class<NEObject> getBeanClass() {
        return NEObject.class;
    }

    @Override
    public boolean handleJsCall(String action, String url, String params, JsCallback callback) {
        // The string is inserted unquoted, so the page receives the JSON value itself as the
        // function argument rather than a string.
        String js = "javascript:(function(){__newsapp_trashid_done(" + CommonManager.getBizHelper().getTrashIdHelper().getTrashId() + ");"
                + "})()";
        callback.evaluate(js);
        return true;
    }

    @Override
    public String getName5() {
        return "getTrashId";
    }

    /**
     * Bean holding a trash id plus a deviceType that starts as android and has no accessor.
     */
    public static class NETranshIdResponse implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 4371590829166233697L;
        private String trashId;
        private String deviceType = "android";

        public String getTrashId() {
            return trashId;
        }

        public void setTrashId(String trashId) {
            this.trashId = trashId;
        }
    }
}
