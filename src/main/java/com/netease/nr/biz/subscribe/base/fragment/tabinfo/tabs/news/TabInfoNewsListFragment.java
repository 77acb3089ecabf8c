/*
 * Shows the news list of one subscription tab, keyed by the "tid" and "tab_type" arguments, on top
 * of CommonNewsListExtraFragment. Pages come from a URL built from tid, tab type, offset and size.
 * Each response goes through processResponse, which replaces every item's source text with an
 * elapsed time before the base processing. The first page is written to a file cache under a key
 * joined from tid and tab type, and loadLocalNews reads that same key back. Pull to refresh is
 * off, and the empty and error views are kept non-fullscreen with nested scrolling.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.cache.FileCacheUtils;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonNewsListExtraFragment;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.view.headerviewpager.HeaderScrollHelper;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.subscribe.base.fragment.tabinfo.tabs.TabIndexable;
import com.netease.nr.biz.subscribe.util.SubscribeHelper;

import java.util.List;

public class TabInfoNewsListFragment extends CommonNewsListExtraFragment implements HeaderScrollHelper.ScrollableContainer, TabIndexable {

    /**
     * Second half of the cache key and a parameter of the list URL; when it is empty saveToDb
     * writes nothing.
     */
    private String tabType;
    private int itemCount = -1;
    /**
     * Taken from "news_load_for_first_time"; when false, shouldAutoLoad declines once and then
     * sets it.
     */
    private boolean firstLoad = false;

    @Override
    protected void onLoadFinished(boolean isManual, boolean isRefresh, Object data) {
        onDataLoaded(isManual, isRefresh, (List<NewsItemBean>) data);
    }

    @Override
    public Object process(Object data) {
        return processResponse((List<NewsItemBean>) data);
    }

    @Override
    public void onItemClick(BaseViewHolder holder, Object item) {
        onListItemClicked(holder, (IListBean) item);
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub viewStub) {
        return new StateViewStub(viewStub,
                R.drawable.alx,
                R.string.ag8,
                0,
                null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            tabType = getArguments().getString("tab_type");
            firstLoad = getArguments().getBoolean("news_load_for_first_time");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 关闭下拉刷新
        setPullRefreshEnabled(false);
    }

    @Override
    protected void setEmptyViewVisible(boolean visible) {
        // Applied every time before the base class toggles visibility, so the setting holds
        // whenever the view is shown.
        getEmptyView().setFullScreen(false);
        getEmptyView().setNestedScrolling(true);
        super.setEmptyViewVisible(visible);
    }

    @Override
    protected void setErrorViewVisible(boolean visible) {
        getErrorView().setFullScreen(false);
        getErrorView().setNestedScrolling(true);
        super.setErrorViewVisible(visible);
    }

    @Override
    protected void setBackVisible(boolean visible) {
        View view = getView();
        if (view != null) {
            // When this view is a LinearLayout, its content is pushed to the top with 90dp of top
            // padding and centred horizontally before the base call.
            View loading = view.findViewById(R.id.av7);
            if (loading instanceof LinearLayout) {
                LinearLayout lin = (LinearLayout) loading;
                lin.setPadding(0, (int) DisplayUtils.dpToPx(getResources(), 90.0F), 0, 0);
                lin.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            }
        }
        super.setBackVisible(visible);
    }

    @Override
    protected boolean hasHead() {
        return false;
    }

    @Override
    protected boolean hasAd() {
        return false;
    }

    protected boolean shouldShowPrompt() {
        return false;
    }

    @Override
    protected String readColumnIdArg() {
        // Unlike getTid, this returns null when arguments exist but "tid" is missing.
        return getArguments() != null ? getArguments().getString("tid") : "";
    }

    @Override
    protected String getRequestKey() {
        // Requests are keyed by page name, not by tid.
        return getPageName();
    }

    @Override
    protected boolean shouldAutoLoad() {
        // 首次调用时不自动加载
        if(firstLoad == false){
            firstLoad = true;
            return false;
        }
        return true;
    }

    @Override
    protected List<NewsItemBean> loadLocalNews() {
        // Same key that saveToDb writes, so only a cached first page can be restored.
        String cacheKey = SubscribeHelper.joinKey(getTid(), tabType);
        if (!TextUtils.isEmpty(cacheKey)) {
            final String topNewsListJsonStr = FileCacheUtils.readCache(BaseApplication.getInstance(), cacheKey);
            // A cache miss gives null; a hit is parsed and sent through processResponse just like
            // a network result.
            if (topNewsListJsonStr == null) {
                return null;
            }
            return processResponse(GsonUtils.fromJsonType(topNewsListJsonStr, new TypeToken<List<NewsItemBean>>() {
            }));
        } else {
            return null;
        }
    }

    /**
     * Overwrites each item's source with the time elapsed since its ptime, parsed as yyyy-MM-dd
     * HH:mm:ss; items whose skip type is "live" get an empty source instead, and a missing ptime
     * is passed as "".
     */
    private void setElapsedTimeAsSource(final List<NewsItemBean> data){
        if(data != null && !data.isEmpty()){
            for(int i=0; i<data.size(); i++){
                NewsItemBean item = data.get(i);
                String source = item.getPtime();

                if(!TextUtils.isEmpty(item.getSkipType()) && "live".equals(item.getSkipType())){
                    item.setSource("");
                }else {
                    if(TextUtils.isEmpty(source)){
                        source = "";
                    }
                    item.setSource(NewsDateUtils.formatElapsed(source, "yyyy-MM-dd HH:mm:ss"));
                }
            }
        }
    }

    @Override
    protected String getTopicUrl(String key, int offset, int size) {
        // The format receives tid, tab type, offset and size in that order; for example offset 20
        // and size 10 fill the last two slots with 20 and 10.
        return String.format(UrlConfig.SUBSCRIBE_LIST_URL, getTid(), tabType, offset, size);
    }

    @Override
    protected void onDataLoaded(boolean isManual, boolean isRefresh, List data) {
        super.onDataLoaded(isManual, isRefresh, data);
    }

    @Override
    public List<NewsItemBean> processResponse(List list) {
        // Runs before the base processing, so the base sees the rewritten source values.
        setElapsedTimeAsSource(list);
        return super.processResponse(list);
    }

    @Override
    protected void saveToDb(String keyColumnId, List data, boolean refresh, boolean clearDB) {
        // Replaces the base saving entirely: the base saveToDb is not called, and data only goes
        // to the file cache.
        String tID = getTid();
        if (!TextUtils.isEmpty(tID) && !TextUtils.isEmpty(tabType)) {
            String cacheKey = SubscribeHelper.joinKey(tID, tabType);
            // Later pages, with an index above 0, leave the cached first page as it is.
            int nLoadIndex = getLoadPageIndex();
            //第一页，做缓存
            if (!TextUtils.isEmpty(cacheKey) && nLoadIndex == 0) {
                FileCacheUtils.writeCache(BaseApplication.getInstance(), cacheKey, GsonUtils.toJson(data));
            }
        }
    }

    @Override
    public void onListItemClicked(com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder holder, IListBean data) {
        super.onListItemClicked(holder, data);
        itemCount++;
    }

    @Override
    protected String getStatTag() {
        return "tab_list";
    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.LAYOUT_TAB_INFO;
    }

    public String getTid() {
        // Falls back to "" when there are no arguments or no tid, which makes saveToDb skip
        // caching.
        return getArguments() != null ? getArguments().getString("tid", "") : "";
    }

    @Override
    public int getTabIndex() {
        return itemCount;
    }

    @Override
    public void setTabIndex(int tabIndex) {
        this.itemCount = tabIndex;
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }
}
