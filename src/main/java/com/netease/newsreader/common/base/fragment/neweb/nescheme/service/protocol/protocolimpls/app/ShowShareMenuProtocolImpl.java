/*
 * Opens the hosting web fragment's share UI when a page asks for it. The protocol path calls
 * showSharePanel and reports success, while the bridge path calls showShareMenu with the bridge
 * params and passes back its boolean.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

public class ShowShareMenuProtocolImpl implements NamedProtocol<NEObject>, BridgeHandler {
    private BaseWebFragmentH5 fragment;

    public ShowShareMenuProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NEObject data, ResultCallback resultCallback2) {
        // With no fragment the call does nothing, yet the callback still receives success.
        if (fragment != null){
            fragment.showSharePanel();
        }
        if (resultCallback2 != null){
            resultCallback2.onSuccess("");
        }
    }

    @Override
    public Class<NEObject> getDataClass() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "showShareMenu";
    }

    @Override
    public boolean handleBridge(String bridgeData, String params, String callbackName, JsCallback jsCallback) {
        if (fragment != null) {
            // The fragment decides whether the bridge call counts as handled. Without a fragment,
            // the call is claimed as handled anyway.
            return fragment.showShareMenu(params);
        } else {
            return true;
        }
    }
}
