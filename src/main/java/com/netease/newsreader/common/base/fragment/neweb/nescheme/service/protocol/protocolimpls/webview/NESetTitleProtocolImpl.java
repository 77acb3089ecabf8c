/*
 * Handles a web-page protocol request that sets the page title. The parameters arrive as an
 * NESetTitle bean; handle checks its text, passes it to the fragment's setTitle2 and reports the
 * outcome through the callback. getBeanType names NESetTitle as the parameter type.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.webview;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 设置H5标题
 */

public class NESetTitleProtocolImpl implements NamedProtocol<NESetTitleProtocolImpl.NESetTitle> {

    private BaseWebFragmentH5 webFragment;

    public NESetTitleProtocolImpl(BaseWebFragmentH5 fragment) {
        this.webFragment = fragment;
    }

    @Override
    public void handle(NESetTitle webEvent, ResultCallback2 resultCallback2) {
        // A null bean, or text that is null or empty, ends in onError and leaves the title
        // unchanged.
        if (webEvent == null || TextUtils.isEmpty(webEvent.getText())) {
            if (resultCallback2 != null) {
                resultCallback2.onError("参数错误");
            }
            return;
        }
        // If the fragment is missing, the title is not set but onSuccess is still called.
        if (this.webFragment != null) {
            webFragment.setTitle2(webEvent.getText());
        }
        if (resultCallback2 != null) {
            resultCallback2.onSuccess("");
        }

    }

    @Override
    public Class<NESetTitle> getBeanType() {
        return NESetTitle.class;
    }

    @Override
    public String getName5() {
        return "setTitle";
    }

    /**
     * Parameter bean whose getText and setText read and write the field named title.
     */
    public static class NESetTitle implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 7543831199165691979L;
        private String title;

        public String getText() {
            return title;
        }

        public void setText(String text) {
            this.title = text;
        }
    }
}
