/*
 * Lets a web page ask the app to open another view, either as a named protocol call carrying a
 * path bean or as a raw bridge URL. Both paths end in the device manager's openUrl with the
 * fragment as host and "push" as the last argument. They differ only in how the target string is
 * built.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class PushViewProtocolImpl implements NamedProtocol<NEOpenProtocolImpl.NEOpenPathBean>, BridgeHandler {
    /**
     * Host fragment passed to every openUrl call made by this handler.
     */
    private BaseWebFragmentH5 fragment;

    public PushViewProtocolImpl(BaseWebFragmentH5 fragment){
        WeakReference<BaseWebFragmentH5> w = new WeakReference<>(fragment);
        this.fragment = w.get();
    }

    @Override
    public void handle(NEOpenProtocolImpl.NEOpenPathBean neOpenPathBean, ResultCallback resultCallback2) {
        if (neOpenPathBean != null){
            String path = "pushview://" + neOpenPathBean.getPath();
            CommonManager.getBizHelper().getDeviceManager().openUrl(path, "", null, fragment, "push");
        }
        // Success is reported even when the bean is null and nothing was opened.
        if (resultCallback2 != null){
            resultCallback2.onSuccess("");
        }
    }

    @Override
    public Class<NEOpenProtocolImpl.NEOpenPathBean> getDataClass() {
        return NEOpenProtocolImpl.NEOpenPathBean.class;
    }

    @Override
    public String getName() {
        return "pushView";
    }

    @Override
    public boolean handleBridge(String bridgeData, String params, String callbackName, JsCallback jsCallback) {
        // Here the whole bridge string, scheme included, is used as the URL after UTF-8
        // URL-decoding. If decoding throws, the raw string is opened instead.
        String path = bridgeData;
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (Exception e){
        }
        CommonManager.getBizHelper().getDeviceManager().openUrl(path, "", null, fragment, "push");
        return true;
    }
}
