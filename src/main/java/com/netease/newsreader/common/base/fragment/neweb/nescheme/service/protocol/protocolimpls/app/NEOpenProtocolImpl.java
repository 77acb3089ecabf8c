package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.lang.ref.WeakReference;

public class NEOpenProtocolImpl implements NamedProtocol<NEOpenProtocolImpl.NEOpenPathBean>
        , BridgeHandler {

    public static class NEOpenPathBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 7808061811440454097L;
        private String path;

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }
    }

    private BaseWebFragmentH5 fragment;

    public NEOpenProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = new WeakReference<>(fragment).get();
    }

    @Override
    public void handle(NEOpenPathBean value, ResultCallback2 callback) {
        String url;
        // A null payload does nothing and never calls the callback.
        if (value != null) {
            url = "newsapp://" + value.getPath();

            // Falls back to opening the url directly when no scheme handler takes it
            if (!CommonManager.getBizHelper().getWebHelper().handleScheme(fragment.getActivity(), url)) {
                BaseWebFragmentH5.openExternalUrl(fragment.getActivity(), url);
            }
            // Success means the open was attempted, whichever route took it.
            if (callback != null) {
                callback.onSuccess("");
            }
        }

    }

    @Override
    public String getName() {
        return "open";
    }

    @Override
    public Class<NEOpenPathBean> getParamsClass() {
        return NEOpenPathBean.class;
    }


    @Override
    public boolean handleScheme(String url, String extra1, String extra2, JsCallback callback) {
        if (CommonManager.getBizHelper().getWebHelper().handleScheme(fragment.getActivity(), url)) {
            return true;
        }
        BaseWebFragmentH5.openExternalUrl(fragment.getActivity(), url);
        // Always reports the scheme as handled, whether the helper or the external open took it.
        return true;
    }
}
