/*
 * Handles a web-page protocol request that closes the hosting page. handle asks the held fragment
 * to finish its activity, and getBeanType and getName5 supply the NEObject parameter type and the
 * name string that NamedProtocol requires.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.webview;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 关闭webview的实现类
 */

public class CloseWebviewProtocolImpl implements NamedProtocol<NEObject> {

    private BaseWebFragmentH5 webFragment;

    public CloseWebviewProtocolImpl(BaseWebFragmentH5 fragment) {
        this.webFragment = fragment;
    }

    @Override
    public void handle(NEObject event, ResultCallback2 resultCallback2) {
        // A null fragment is skipped, but success is still reported to a non-null callback below.
        if (webFragment != null) {
            webFragment.finishActivity();
        }
        if (resultCallback2 != null) {
            resultCallback2.onSuccess("");
        }
    }

    @Override
    public Class<NEObject> getBeanType() {
        return NEObject.class;
    }

    @Override
    public String getName5() {
        return "closeWebview";
    }

}
