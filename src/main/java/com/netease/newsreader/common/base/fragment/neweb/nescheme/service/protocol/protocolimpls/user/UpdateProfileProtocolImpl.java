/*
 * Starts the readProfile account flow, bound to the fragment's lifecycle, whenever a web page
 * sends updateProfile through either the scheme protocol or the JS bridge.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user;

import com.netease.newsreader.common.account.flow.AccountFlows2;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 同时支持JS直接调用 和 本地代码调用；不用重复写逻辑
 */

public class UpdateProfileProtocolImpl implements NamedProtocol<NEObject>, BridgeHandler {
    private BaseWebFragmentH5 fragment;

    public UpdateProfileProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NEObject neObject, ResultCallback2 resultCallback2) {
        if (fragment.getActivity() == null) {
            return;
        }
        // Success is reported right after the flow starts, not when it finishes. When there is no
        // activity, the callback is never called.
        AccountFlows2.readProfile().start(fragment.getLifecycle(), null, null);
        if (resultCallback2 != null) {
            resultCallback2.onSuccess("");
        }
    }

    @Override
    public String getName5() {
        return "updateProfile";
    }

    @Override
    public Class<NEObject> getDataClass() {
        return NEObject.class;
    }

    @Override
    public boolean handleBridge(String name, String data, String extra, JsCallback jsCallback) {
        // The bridge path skips the activity check and never calls jsCallback.
        AccountFlows2.readProfile().start(fragment.getLifecycle(), null, null);
        return true;
    }
}
