/*
 * Handles the search page's "openFromSearch" call by opening a native screen chosen by the type
 * field. Only the type "readerList" has an action: it opens the more-topics search screen for the
 * given keyword. Any other type, an empty type or a null bean does nothing. A success reply with a
 * null result is sent in every case, after any navigation.
 */
package com.netease.newsreader.newarch.webview.protocols;

import android.content.Context;
import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * 搜索页跳转协议
 */

public class OpenFromSearchProtocol implements NamedProtocol<OpenFromSearchProtocol.OpenFromSearchBean> {

    /**
     * Context used by NewsJumper to start the target screen.
     */
    private Context context;

    private String source;

    public OpenFromSearchProtocol(Context context) {
        this.context = context;
    }

    @Override
    public void handle(OpenFromSearchBean bean, ResultCallback2 jsCallback2) {
        if (bean != null && !TextUtils.isEmpty(bean.getType())) {
            String type = bean.getType();
            // A switch on a String compares with equals, so type matching is case-sensitive.
            switch (type) {
                case "readerList":
                    String keyword = bean.getKeyword();
                    NewsJumper.openSearchMoreTopic(context, keyword, source);
                    break;
            }
        }
        // The reply does not tell the page whether a screen was opened.
        jsCallback2.onSuccess(null);
    }

    @Override
    public Class<OpenFromSearchBean> getType() {
        return OpenFromSearchBean.class;
    }

    @Override
    public String getName() {
        return "openFromSearch";
    }

    public static class OpenFromSearchBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -8137886687859551839L;
        private String type;
        private String keyword;
        private String params;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }
    }
}
