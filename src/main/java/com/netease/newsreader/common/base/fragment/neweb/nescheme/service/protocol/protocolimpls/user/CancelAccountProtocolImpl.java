/*
 * Sends account cancellation from both entry points, the scheme protocol handle and the raw JS
 * bridge handleBridge, into the same fragment.cancelAccount call. The logic lives in one place,
 * and only the callback type differs.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 同时支持JS直接调用 和 本地代码调用；不用重复写逻辑
 */

public class CancelAccountProtocolImpl implements NamedProtocol<NEObject>, BridgeHandler {

    private BaseWebFragmentH5 mFragment;

    public CancelAccountProtocolImpl(BaseWebFragmentH5 fragment) {
        mFragment = fragment;
    }

    @Override
    public void handle(NEObject neObject, ResultCallback2 resultCallback2) {
        mFragment.cancelAccount(resultCallback2);
    }

    @Override
    public String getName5() {
        return "cancelAccount";
    }

    @Override
    public Class<NEObject> getDataClass() {
        return NEObject.class;
    }

    @Override
    public boolean handleBridge(String name, String data, String extra, final JsCallback jsCallback) {
        // Name, data and extra are ignored. The method returns true whatever cancelAccount later
        // reports.
        mFragment.cancelAccount(jsCallback);
        return true;
    }

}
