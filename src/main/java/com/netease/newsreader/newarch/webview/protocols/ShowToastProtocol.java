/*
 * Handles the page's "showToast" call by showing the msg text as a toast through ToastHelper,
 * using the context from CoreContext. A null or empty message shows nothing. The page gets a
 * success reply with a null result either way.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * toast提醒协议
 */

public class ShowToastProtocol implements NamedProtocol<ShowToastProtocol.ToastBean> {
    @Override
    public void handle(ToastBean bean, ResultCallback2 jsCallback2) {
        String msg = bean.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            // Uses the context from CoreContext, so this protocol needs no constructor-supplied
            // context.
            ToastHelper.showText(CoreContext.getContext(), msg);
        }
        jsCallback2.onSuccess(null);
    }

    @Override
    public Class<ToastBean> getType() {
        return ToastBean.class;
    }

    @Override
    public String getName() {
        return "showToast";
    }

    /**
     * Has no setter; handle only reads msg.
     */
    static class ToastBean implements IGsonBean, IPatchBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
