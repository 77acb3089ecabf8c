/*
 * Routes the search page's "searchHotwords" call to a SearchUpdateWordCallback supplied at
 * construction. DelegatingProtocol holds that delegate. doHandle passes the parsed
 * HotWordSearchBean and the page's callback straight to it, leaving the reply to the delegate.
 * doHandleScheme declines every scheme request by returning false.
 */
package com.netease.newsreader.newarch.webview.protocols;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.DelegatingProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

public class SearchUpdateWordProtocol extends DelegatingProtocol<SearchUpdateWordProtocol.SearchUpdateWordCallback, SearchUpdateWordProtocol.HotWordSearchBean> {

    public SearchUpdateWordProtocol(SearchUpdateWordCallback delegate) {
        super(delegate);
    }

    @Override
    public Class<HotWordSearchBean> getType() {
        return HotWordSearchBean.class;
    }

    @Override
    protected void doHandle(SearchUpdateWordCallback delegate, HotWordSearchBean bean, ResultCallback2 jsCallback2) {
        delegate.onSearchUpdateWord(bean, jsCallback2);
    }

    @Override
    public String getName() {
        return "searchHotwords";
    }

    @Override
    protected boolean doHandleScheme(SearchUpdateWordCallback delegate, String scheme, String host, String path, JsCallback jsCallback) {
        // Declines every scheme request regardless of its scheme, host or path.
        return false;
    }


    /**
     * Parameters of a hot-word search: the keyword, its position pos, the tab name, a refresh flag
     * and the search type, all passed through unchanged.
     */
    public static class HotWordSearchBean implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -7926728830255277482L;
        private String keyword;
        private int pos;
        private String tabname;
        private boolean refresh;
        private String searchtype;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getTabname() {
            return tabname;
        }

        public void setTabname(String tabname) {
            this.tabname = tabname;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        public String getSearchtype() {
            return searchtype;
        }

        public void setSearchtype(String searchtype) {
            this.searchtype = searchtype;
        }
    }

    public interface SearchUpdateWordCallback {
        /**
         * The implementer receives each searchHotwords call together with the callback for
         * replying to the page.
         */
        void onSearchUpdateWord(HotWordSearchBean bean, ResultCallback2 jsCallback2);
    }
}
