/*
 * Routes the search page's "searchMore" call to a SearchLoadMoreCallback supplied at construction.
 * DelegatingProtocol holds that delegate. doHandle hands it the parsed SearchMoreBean together
 * with the page's callback, so the delegate decides what to load and when to reply. doHandleScheme
 * declines every scheme request by returning false.
 */
package com.netease.newsreader.newarch.webview.protocols;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.DelegatingProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

public class SearchLoadMoreProtocol extends DelegatingProtocol<SearchLoadMoreProtocol.SearchLoadMoreCallback, SearchLoadMoreProtocol.SearchMoreBean> {

    public SearchLoadMoreProtocol(SearchLoadMoreCallback delegate) {
        super(delegate);
    }

    @Override
    protected boolean doHandleScheme(SearchLoadMoreCallback delegate, String scheme, String host, String path, JsCallback jsCallback) {
        return false;
    }

    @Override
    protected void doHandle(SearchLoadMoreCallback delegate, SearchMoreBean bean, ResultCallback2 jsCallback2) {
        // Passes the bean and the page's callback straight through without checking them.
        delegate.onSearchLoadMore(bean, jsCallback2);
    }

    @Override
    public Class<SearchMoreBean> getType() {
        return SearchMoreBean.class;
    }

    @Override
    public String getName() {
        return "searchMore";
    }

    /**
     * Paging parameters for the next batch (cursor, keyword, qId and tabname); the bean also
     * implements IEventData alongside the Gson bean interfaces.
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
     * "searchMore".
     */
    public interface SearchLoadMoreCallback {
        void onSearchLoadMore(SearchMoreBean bean, ResultCallback2 jsCallback2);
    }
}
