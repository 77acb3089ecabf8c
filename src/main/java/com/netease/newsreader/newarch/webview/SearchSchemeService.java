/*
 * Gives the search web page three protocols: load more results, update the search word, and open a
 * result. All three are built from the one SearchParams object given at construction, and no JS or
 * native handlers are registered.
 */
package com.netease.newsreader.newarch.webview;

import android.content.Context;

import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.AbstractSchemeService;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.newarch.webview.protocols.OpenFromSearchProtocol;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.newsreader.newarch.webview.protocols.SearchUpdateWordProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchSchemeService extends AbstractSchemeService {

    /**
     * The two callbacks are passed unchanged to their protocols, so the page's load-more and
     * word-update calls reach whoever filled these fields.
     */
    public static class SearchParams {
        public Context context;
        public SearchLoadMoreProtocol.SearchLoadMoreCallback loadMoreCallback;
        public SearchUpdateWordProtocol.SearchUpdateWordCallback updateWordCallback;
    }

    private SearchParams params;

    public SearchSchemeService(SearchParams params) {
        this.params = params;
    }

    @Override
    protected List<ProtocolEntry<? extends NamedProtocol<?>>> getProtocolList() {
        // Protocols are rebuilt from params on every call, so reassigning a field before this runs
        // changes what is registered.
        List<ProtocolEntry<? extends NamedProtocol<?>>> list = new ArrayList<>();
        list.add(new ProtocolEntry<>(SearchLoadMoreProtocol.class, new SearchLoadMoreProtocol(params.loadMoreCallback)));
        list.add(new ProtocolEntry<>(SearchUpdateWordProtocol.class, new SearchUpdateWordProtocol(params.updateWordCallback)));
        list.add(new ProtocolEntry<>(OpenFromSearchProtocol.class, new OpenFromSearchProtocol(params.context)));
        return list;
    }

    @Override
    protected List<NamedHandler> getJsHandlerList() {
        // Both handler hooks return null rather than an empty list.
        return null;
    }

    @Override
    protected List<NamedHandler> getNativeHandlerList() {
        return null;
    }
}
