/*
 * Routes both bridge entry points to abstract hooks that also receive a delegate fixed at
 * construction: scheme-style calls go to doHandleScheme and typed calls go to doHandle.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

public abstract class DelegatingProtocol<Delegate, Params extends IGsonBean> implements NamedProtocol<Params>, BridgeHandler {
    private Delegate delegate;

    public DelegatingProtocol(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean handleScheme(String url, String extra1, String extra2, JsCallback callback) {
        return doHandleScheme(delegate, url, extra1, extra2, callback);
    }

    @Override
    public final void handle(Params params, ResultCallback2 callback) {
        doHandle(delegate, params, callback);
    }

    abstract protected boolean doHandleScheme(Delegate delegate, String url, String extra1, String extra2, JsCallback callback);

    abstract protected void doHandle(Delegate delegate, Params params, ResultCallback2 callback);

}
