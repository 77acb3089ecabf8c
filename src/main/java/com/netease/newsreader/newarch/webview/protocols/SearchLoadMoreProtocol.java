package com.netease.newsreader.newarch.webview.protocols;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.DelegatingProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

/**
 * Hands "searchMore" calls to the delegate given by the hosting page. This class never replies
 * itself.
 */
public class SearchLoadMoreProtocol extends DelegatingProtocol<SearchLoadMoreProtocol.SearchMoreHandler, SearchLoadMoreProtocol.SearchMoreBean> {

    public SearchLoadMoreProtocol(SearchMoreHandler delegate) {
        super(delegate);
    }

    @Override
    protected boolean doHandleScheme(SearchMoreHandler delegate, String scheme, String host, String path, JsCallback jsCallback) {
        return false;
    }

    @Override
    protected void doHandle(SearchMoreHandler delegate, SearchMoreBean bean, ResultCallback2 jsCallback2) {
        delegate.handle(bean, jsCallback2);
    }

    @Override
    public Class<SearchMoreBean> getBeanClass() {
        return SearchMoreBean.class;
    }

    @Override
    public String getName5() {
        return "searchMore";
    }

    /**
     * Also implements IEventData, so the same bean can be passed on wherever event data is
     * expected.
     */
    public static class SearchMoreBean implements IEventData, IGsonBean, IPatchBean {
        private String cursor;
        private String keyword;
        private String qId;
        private String tabname;

        public String getCursor() {
            return cursor;
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getqId() {
            return qId;
        }

        public void setqId(String qId) {
            this.qId = qId;
        }

        public String getTabname() {
            return tabname;
        }

        public void setTabname(String tabname) {
            this.tabname = tabname;
        }
    }

    /**
     * Implementers are responsible for calling jsCallback2; nothing else replies for
     * "searchHotwords".
     */
    public interface SearchMoreHandler {
        void handle(SearchMoreBean bean, ResultCallback2 jsCallback2);
    }
}
