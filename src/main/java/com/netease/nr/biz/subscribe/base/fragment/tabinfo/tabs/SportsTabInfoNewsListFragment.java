/*
 * Shows a sports news list for one team or league tab, driven by the "news_type", "type" and "tid"
 * arguments that onCreate and getTid read. buildRequest picks a paged endpoint from those
 * arguments. Its parser turns the wrapped JSON into NewsItemBean objects and pins the top match
 * onto the first item. getHeaderInfo later reads that match back off the first loaded item for
 * getCustomHeader, and the adapter builds its header row with SportsMatchHeaderHolder. The
 * RecyclerView is exposed as the scrollable view for the header scroll helper.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.view.headerviewpager.HeaderScrollHelper;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.sports.SportsDataWrapper;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.header.SportsMatchHeaderHolder;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.header.SportsMatchInfoBean;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.header.SportsNewsListBean;

import java.util.ArrayList;
import java.util.List;

public class SportsTabInfoNewsListFragment extends NewarchNewsListFragment implements HeaderScrollHelper.ScrollableContainer, TabIndexable {

    /**
     * Value behind getTabIndex and setTabIndex, -1 until set; onListItemClicked also adds one to
     * it.
     */
    private int pageIndex = -1;
    /**
     * Chooses the endpoint in buildRequest; only "type_team" and "type_league" produce a request.
     */
    private String newsType;
    /**
     * Passed to the request builder as the content type; when it is empty no request is built.
     */
    private String contentType;

    @Override
    protected void updateData(ListAdapter2 adapter, Object data, boolean refreshEnable, boolean isMore) {
        refreshListData(adapter, (List) data, refreshEnable, isMore);
    }


    @Override
    protected Object getCustomHeader() {
        return getHeaderInfo();
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object item) {
        onListItemClicked(holder, (IListBean) item);
    }


    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment must be created with an
        // arguments bundle.
        newsType = getArguments().getString("news_type");
        contentType = getArguments().getString("type");
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<SportsMatchInfoBean>> createListAdapter() {
        // Anonymous subclass so the list's header row is built by SportsMatchHeaderHolder.
        return new NewsListAdapter<CommonHeaderData<SportsMatchInfoBean>>(getImageLoader()) {
            @Override
            public BaseViewHolder<CommonHeaderData<SportsMatchInfoBean>> createHeaderHolder(ImageManager imageManager, ViewGroup parent, int viewType) {
                return new SportsMatchHeaderHolder(imageManager, parent);
            }
        };
    }

    @Override
    protected String readColumnIdArg() {
        // The tid argument serves as the column id here and as the request key in getRequestKey;
        // both are "" when it is absent.
        return getTid();
    }

    @Override
    public VolleyRequest<List<NewsItemBean>> buildRequest(boolean refresh) {
        Request2 request2 = null;

        // Without a news type there is nothing to request, so null is returned.
        if (TextUtils.isEmpty(newsType)) {
            return null;
        }

        // Both arguments must be non-empty and the news type must match one of the two cases;
        // every other combination returns null.
        if(!TextUtils.isEmpty(contentType)){
            switch (newsType) {
                case "type_team": {
                    // Pages in the URL are one above the load page index: index 0 requests page 1,
                    // index 1 requests page 2.
                    request2 = RequestBuilder.buildPageUrlRequest(getTid(), contentType, getLoadPageIndex() + 1);
                    break;
                }
                case "type_league": {
                    request2 = RequestBuilder.buildPageUrlAltRequest(getTid(), contentType, getLoadPageIndex() + 1);
                    break;
                }
                default:
                    return null;
            }
        }else {
            return null;
        }

        return new ConfigRequest<List<NewsItemBean>>(request2, new ResponseParser() {

            @Override
            public Object parseNetworkResponse(String response) {
                return parseNewsList(response);
            }

            public List<NewsItemBean> parseNewsList(String response) {
                SportsDataWrapper<SportsNewsListBean> data = GsonUtils.fromJsonType(response, new TypeToken<SportsDataWrapper<SportsNewsListBean>>() {
                });
                // Any missing level of the response, or an empty news list, yields null rather
                // than an empty list.
                if (data != null && data.getData() != null && data.getData().getNewList() != null && !data.getData().getNewList().isEmpty()) {

                    List<NewsItemBean> newsList = new ArrayList<>();
                    newsList.addAll(data.getData().getNewList());

                    // The top match rides on the first news item, the only place getHeaderInfo
                    // looks for it; with no top match that item carries none.
                    if (data.getData().getTopMatch() != null) {
                        newsList.get(0).setMatchHeaderBean(data.getData().getTopMatch());
                    }

                    return newsList;
                }
                return null;
            }
        }).setPostProcessor(this);
    }

    public String getTid() {
        // Falls back to "" both when there are no arguments and when "tid" is absent.
        return getArguments() != null ? getArguments().getString("tid", "") : "";
    }

    @Override
    protected String getRequestKey() {
        return getTid();
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        // Looks the stub up in the fragment's own view instead of using the passed stub; before
        // the view exists a null stub is handed to StateViewStub.
        ViewStub vsEmpty = null;
        if (getView() != null) {
            vsEmpty = (ViewStub) getView().findViewById(R.id.bdj);
        }
        return new StateViewStub(vsEmpty,
                R.drawable.alx,
                R.string.ag8,
                0,
                null);
    }

    @Override
    protected boolean hasHead() {
        return false;
    }

    @Override
    protected void saveToDb(String keyColumnId, List data, boolean refresh, boolean clearDB) {
        super.saveToDb(keyColumnId, data, refresh, clearDB);
    }

    @Override
    protected boolean hasAd() {
        return false;
    }

    @Override
    public void onListItemClicked(com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder holder, IListBean data) {
        super.onListItemClicked(holder, data);
        pageIndex++;
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.LAYOUT_SPORTS_TAB;
    }

    @Override
    public int getTabIndex() {
        return pageIndex;
    }

    @Override
    public void setTabIndex(int tabIndex) {
        this.pageIndex = tabIndex;
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    @Override
    protected void prefetchPortal(List list) {
    }

    protected SportsMatchInfoBean getHeaderInfo() {
        // Null when the list is missing or empty; otherwise the match the parser attached to item
        // 0, itself null when the response had no top match.
        return getDataList2() != null && getDataList2().isEmpty() == false ? ((NewsItemBean) getDataList2().get(0)).getMatchHeaderBean() : null;
    }

    @Override
    protected void refreshListData(ListAdapter2 adapter, List data, boolean refreshEnable, boolean isMore) {
        super.refreshListData(adapter, data, refreshEnable, isMore);
    }

}
