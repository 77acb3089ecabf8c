/*
 * Handles the page's "openUrl" call by passing the given URL and the fragment's context to the
 * shared WebViewManager. Success is reported whether or not a payload arrived, so a null payload
 * still looks successful to the page.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.lang.ref.WeakReference;

public class NEOpenURLProtocolImpl implements NamedProtocol<NEOpenURLProtocolImpl.NEOpenUrlBean> {
    /**
     * Payload bean with the single URL to open.
     */
    public static class NEOpenUrlBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -2931480577258148361L;
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }
    }

    private BaseWebFragmentH5 fragment;

    public NEOpenURLProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = new WeakReference<>(fragment).get();
    }

    @Override
    public void handle(NEOpenUrlBean value, ResultCallback2 callback) {
        if (value != null) {
            // The fragment's current context is passed as is; it is null once the fragment is
            // detached.
            CommonManager.getInstance().getWebViewManager().openUrl(fragment.getContext(), value.getUrl());
        }
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    @Override
    public Class<NEOpenUrlBean> getParamsClass() {
        return NEOpenUrlBean.class;
    }

    @Override
    public String getName() {
        return "openUrl";
    }

}
