/*
 * Shows a paged list of topic accounts that match a search keyword; the keyword and source come
 * from a SearchParamBean in the fragment arguments. buildRequest sends the cursor "*" on refresh
 * and otherwise the cursor from the previous response. updateData hands each page's topic results
 * to TopicAdapter. Paging continues while a response has a non-empty next cursor and at least 20
 * results. A content observer on the follow table, registered in onCreate and removed in
 * onDestroy, redraws the rows when follow data changes, and tapping a row opens that topic's
 * profile.
 */
package com.netease.nr.biz.plugin.searchnews.fragment;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.fragment.BaseRequestListFragment;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.db.greendao.table.FollowTable;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.plugin.searchnews.adapter.TopicAdapter;
import com.netease.nr.biz.plugin.searchnews.bean.SearchParamBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchResultTopicBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchTopicBean;

import java.util.List;

/**
 * <p>
 * 话题更多页面的实现
 */
public class SearchResultMoreTopicListFragment extends BaseRequestListFragment<IListBean, SearchResultTopicBean, Void> {

    private static final String logTag = SearchResultMoreTopicListFragment.class.getName();
    private String keyword = "";
    private String source = "";
    /**
     * "*" asks for the first page. updateData replaces it with each response's next cursor mark.
     */
    private String cursorMask = "*";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If the arguments or the bean are missing, keyword and source stay empty strings and
            // the request is still built with them.
            SearchParamBean paramBean = (SearchParamBean) args.getSerializable("search_page_param");
            if (paramBean != null) {
                source = paramBean.source;
                keyword = paramBean.keyword;
            }
        }
        // notifyForDescendants is true, so changes to any URI under the follow table also fire the
        // observer. This must stay paired with the unregister in onDestroy.
        getContext().getContentResolver().registerContentObserver(FollowTable.FollowTableUri.CONTENT_URI, true, contentObserver);
    }

    @Override
    public void onDestroy() {
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    @Override
    protected ListAdapter2<IListBean, Void> provideAdapter() {
        return new TopicAdapter(getImageLoader());
    }

    @Override
    public void onItemClick(BaseViewHolder<IListBean> holder, IListBean bean) {
        super.onItemClick(holder, bean);
        if (bean instanceof SearchTopicBean.ResultEntity) {
            SearchTopicBean.ResultEntity resultBean = (SearchTopicBean.ResultEntity) bean;
            // Opens the profile keyed by the topic's tid.
            ProfileArgs args = new ProfileArgs().id(resultBean.getTid());
            NewsJumper.openProfile(getActivity(), args);
        }
    }


    @Override
    protected void updateData(ListAdapter2<IListBean, Void> adapter, SearchResultTopicBean data, boolean refresh, boolean silent) {
        if (data == null) {
            return;
        }
        SearchTopicBean topicBean = data.getTopic();
        if (topicBean != null) {
            List list = topicBean.getResult();
            // An empty or missing result list returns before the cursor is updated, so the next
            // load-more asks for the same cursor again.
            if (list == null || list.isEmpty()) {
                return;
            }
            cursorMask = topicBean.getNextCursorMark();
            this.getAdapter().setItems(list, refresh);
        }
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        // Pull-to-refresh is turned off once the initial load starts, so later pages come only
        // through load-more.
        setPullRefreshEnabled(false);
    }


    @Override
    public SearchResultTopicBean getData2() {
        return null;
    }

    @Override
    protected boolean hasMoreData(SearchResultTopicBean newData) {
        // Example: next cursor "abc" with 20 results gives true; with 19 results it gives false;
        // an empty cursor gives false whatever the count.
        boolean hasMore = false;
        if (newData != null && newData.getTopic() != null) {
            SearchTopicBean topicBean = newData.getTopic();
            if (TextUtils.isEmpty(topicBean.getNextCursorMark())) {
                return false;
            }
            List<SearchTopicBean.ResultEntity> list = topicBean.getResult();
            if (list != null && !list.isEmpty()) {
                if (list.size() >= 20) {
                    hasMore = true;
                }
            } else {
                hasMore = false;
            }
        }
        return hasMore;
    }

    @Override
    protected boolean hasNoData(SearchResultTopicBean userData) {
        return true;
    }

    @Override
    protected VolleyRequest<SearchResultTopicBean> buildRequest(boolean refresh) {
        Request2 request;
        Logger.log(logTag, "createNetRequest isRefresh + " + refresh + ";mCursorMask=" + cursorMask
                + ";mKeyWords=" + keyword + ";mFromClickPos=" + source);
        if (refresh) {
            // The two branches differ only in the cursor; "*" restarts from the first page.
            // Keyword and source come from the arguments, and the remaining arguments are fixed.
            request = RequestBuilder.buildNewsListPageRequest("*",
                    keyword, source, "", "2", "zonghe");
        } else {
            request = RequestBuilder.buildNewsListPageRequest(cursorMask,
                    keyword, source, "", "2", "zonghe");
        }
        // The parsed SearchResultTopicBean is what updateData and hasMoreData later receive.
        return new ConfigRequest<SearchResultTopicBean>(request, new ResponseParser() {

            @Override
            public Object parseNetworkResponse(String response) {
                return parseTopicResult(response);
            }

            public SearchResultTopicBean parseTopicResult(String response) {
                return GsonUtils.fromJsonType(response,
                        new TypeToken<SearchResultTopicBean>(){});
            }
        });

    }


    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View contentView) {
        super.onApplyTheme(applier, contentView);
        applier.setViewBackgroundColor(contentView, R.color.ax);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createTitleBar(this, "查看更多示例号");
    }

    /**
     * new Handler() binds to the looper of the thread that builds the fragment, so onChange runs
     * there. Every row is redrawn because any row may show follow state.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (getAdapter() != null)
                getAdapter().notifyDataSetChanged();
        }
    };


}
