/*
 * Answers the page's "getNetworkType" call with a one-entry map whose networkType value comes from
 * DetailPageUtils.getNetworkType(); the NEObject argument is never read.
 */
package com.netease.newsreader.newarch.webview.protocols;

import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.HashMap;
import java.util.Map;

public class NetworkTypeProtocol implements NamedProtocol<NEObject> {

    @Override
    public void handle(NEObject bean, ResultCallback2 jsCallback2) {
        Map<String, String> result = new HashMap<>();
        result.put("networkType", DetailPageUtils.getNetworkType());
        // The reply is sent synchronously, before handle returns.
        jsCallback2.onSuccess(result);
    }

    @Override
    public Class<NEObject> getType() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "getNetworkType";
    }
}
