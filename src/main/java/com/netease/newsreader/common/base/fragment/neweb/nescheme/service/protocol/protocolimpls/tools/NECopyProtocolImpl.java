/*
 * Copies text from a web page into the system clipboard through WebBridgeUtils. The protocol path
 * takes a bean with a text field and reports success or failure according to the helper's boolean.
 * The bridge path takes URL-encoded text in params and sends nothing back.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

import java.net.URLDecoder;

public class NECopyProtocolImpl implements NamedProtocol<NECopyProtocolImpl.NECopy>, BridgeHandler {
    private BaseWebFragmentH5 fragment;

    public NECopyProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NECopy neCopy, ResultCallback resultCallback2) {
        // A null bean and an empty text are both rejected before the clipboard is touched, with an
        // error sent if a callback exists.
        if (neCopy == null || TextUtils.isEmpty(neCopy.getText())) {
            if (resultCallback2 != null) {
                resultCallback2.onError("参数错误");
            }
            return;
        }
        // copyToClipboard's boolean decides between onSuccess with an empty string and onError.
        boolean result = WebBridgeUtils.copyToClipboard(neCopy.getText());
        if (resultCallback2 != null) {
            if (result) {
                resultCallback2.onSuccess("");
            } else {
                resultCallback2.onError("剪切板异常");
            }
        }
    }

    @Override
    public Class<NECopy> getDataClass() {
        return NECopy.class;
    }

    @Override
    public String getName() {
        return "copy";
    }

    @Override
    public boolean handleBridge(String bridgeData, String params, String callbackName, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(params)) {
            try {
                // Params are URL-decoded as UTF-8, so hello%20world is copied as hello world. If
                // decoding throws, the still-encoded text is copied.
                params = URLDecoder.decode(params, "UTF-8");
            } catch (Exception e) {
            }
            WebBridgeUtils.copyToClipboard(params);
        }
        // Returns true whether or not anything was copied, so the bridge treats every call as
        // handled.
        return true;
    }

    /**
     * Request bean filled from the page's JSON; only its text field is read.
     */
    public static class NECopy implements IGsonBean, IPatchBean {

    	static final long serialVersionUID = 3339368823802766437L;
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

    }
}
