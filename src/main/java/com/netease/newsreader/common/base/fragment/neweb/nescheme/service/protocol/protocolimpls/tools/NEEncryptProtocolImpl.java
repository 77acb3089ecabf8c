/*
 * Encrypts a piece of text for a web page through WebBridgeUtils.encryptParams and returns the
 * result through a ResultCallback. Unlike its neighbours, this handler is only a named protocol
 * with no bridge entry point. The bean's text and type strings are handed to the helper as they
 * are.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.WebBridgeUtils;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback;

public class NEEncryptProtocolImpl implements NamedProtocol<NEEncryptProtocolImpl.NEEncrypt> {

    private BaseWebFragmentH5 fragment;

    public NEEncryptProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NEEncrypt neEncrypt, ResultCallback resultCallback2) {
        // The activity check comes first, so a detached fragment gives an error even for a valid
        // request. The fragment itself must be non-null.
        if (fragment.getActivity() == null) {
            if (resultCallback2 != null) {
                resultCallback2.onError("activity 已销毁");
            }
            return;
        }

        // A null bean is rejected, but null text or type inside a bean is passed on as is; what
        // happens then depends on encryptParams.
        if (neEncrypt == null) {
            if (resultCallback2 != null) {
                resultCallback2.onError("params 参数错误");
            }
        } else {
            // Whatever encryptParams returns is delivered through onSuccess without inspection.
            String result = WebBridgeUtils.encryptParams(neEncrypt.getText(), neEncrypt.getType());
            if (resultCallback2 != null) {
                resultCallback2.onSuccess(result);
            }
        }

    }

    @Override
    public Class<NEEncrypt> getDataClass() {
        return NEEncrypt.class;
    }

    @Override
    public String getName() {
        return "encrypt";
    }

    public static class NEEncrypt implements IGsonBean, IPatchBean {

    	static final long serialVersionUID = 1592745850573691491L;
        /**
         * Named type values; type is a free string, so the bean itself does not restrict it to
         * these.
         */
        public static final String ENCRYPT_TYP_UNDERPANTS = "underpants";
        public static final String ENCRYPT_TYP_FINANCE = "finance";
        private String text;
        private String type;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
