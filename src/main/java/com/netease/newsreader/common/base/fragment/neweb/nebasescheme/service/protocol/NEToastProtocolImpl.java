/*
 * Shows a short toast with text sent from a web page. handle takes the parsed NEToast and shows
 * the toast on the app context from CoreContext, so it needs no fragment, and it never calls the
 * result callback. It also acts as a bridge handler that copies non-empty data to the clipboard.
 */
package com.netease.newsreader.common.base.fragment.neweb.nebasescheme.service.protocol;

import android.text.TextUtils;
import android.widget.Toast;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

public class NEToastProtocolImpl implements NamedProtocol<NEToastProtocolImpl.NEToast>, BridgeHandler {

    @Override
    public void handle(NEToast object, ResultCallback callback) {
        // A null request is dropped, and a null text is passed on to makeToast unchanged.
        if (object == null) return;

        ToastHelper.showToast(ToastHelper.makeToast(CoreContext.getContext(), object.getText(), Toast.LENGTH_SHORT));
    }

    @Override
    public Class<NEToast> getType() {
        return NEToast.class;
    }

    @Override
    public boolean handleBridge(String name, String data, String extra, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(data)) {
            WebBridgeUtils.copyToClipboard(data);
        }
        return true;
    }

    @Override
    public String getName() {
        // Protocol name registered with the container.
        return "toast";
    }

    public static class NEToast implements IGsonBean, IPatchBean {

        static final long serialVersionUID = -4234854135041985180L;

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
