/*
 * A web bridge protocol registered under the name "copy". The page sends arguments parsed into
 * ClipboardBean, and handle copies the text field to the system clipboard through WebBridgeUtils.
 * It then reports success or failure back to the page through the optional callback, and getType
 * tells the bridge which class to parse the arguments into.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 复制文本到剪贴板协议
 */
public class ClipboardProtocol implements NamedProtocol<ClipboardProtocol.ClipboardBean> {

    @Override
    public void handle(ClipboardBean bean, ResultCallback2 jsCallback2) {
        // A missing bean and a null or empty text are both rejected before the clipboard is
        // touched; the error reaches the page only if it supplied a callback.
        if (bean == null || TextUtils.isEmpty(bean.getText())) {
            if (jsCallback2 != null) {
                jsCallback2.onError("text is empty");
            }
            return;
        }
        boolean copied = WebBridgeUtils.copyToClipboard(bean.getText());
        if (jsCallback2 != null) {
            if (copied) {
                // Success carries an empty string as its payload.
                jsCallback2.onSuccess("");
            } else {
                jsCallback2.onError("剪切板异常");
            }
        }
    }

    @Override
    public Class<ClipboardBean> getType() {
        return ClipboardBean.class;
    }

    @Override
    public String getName() {
        return "copy";
    }

    /**
     * text has no setter, so its value comes only from the parsed arguments.
     */
    static class ClipboardBean implements IGsonBean, IPatchBean {
        private String text;

        public String getText() {
            return text;
        }
    }
}
