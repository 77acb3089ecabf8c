/*
 * Answers the page's "getHeaders" request with the app's request headers, but only while the web
 * view's current URL passes WebUrlUtils.isTrustedUrl. Typed calls report through ResultCallback2
 * as success or error. Scheme calls instead run JavaScript that passes the headers as JSON to
 * window.__newsapp_accountinfo_done. Both paths use isOwnPage for the URL check.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.Map;

public class GetHeadersProtocolImpl implements NamedProtocol<NEObject>, BridgeHandler {

    private BaseWebFragmentH5 fragment;

    public GetHeadersProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NEObject param, ResultCallback2 callback) {
        // Headers are read before the callback check, so the helper is queried even when there is
        // nobody to answer.
        Map<String, String> data = isOwnPage() ? CommonManager.getBizHelper().getWebHelper().getRequestHeaders() : null;
        if (callback == null) {
            return;
        }
        if (data != null) {
            callback.onSuccess(data);
        } else {
            // Reached both when the page URL fails the check and when the helper returns null.
            callback.onError("获取请求头信息失败");
        }
    }

    @Override
    public Class<NEObject> getParamsClass() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "getHeaders";
    }

    @Override
    public boolean handleScheme(String action, String extra1, String extra2, JsCallback callback) {
        Map data = isOwnPage() ? CommonManager.getBizHelper().getWebHelper().getRequestHeaders() : null;
        if (callback != null) {
            // With no headers, the JavaScript call gets no argument at all.
            callback.evaluate("javascript:(function(){window.__newsapp_accountinfo_done("
                    + (data != null ? GsonUtils.toJson(data) : "") + ");})()");
        }
        // Reports the scheme as handled even when no callback was given.
        return true;
    }

    private boolean isOwnPage() {
        // A null web view counts as a failed check, so no headers are read.
        return fragment.getWebView() != null && WebUrlUtils.isTrustedUrl(fragment.getWebView().getUrl());
    }
}
