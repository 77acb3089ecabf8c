/*
 * Shows a news list whose header is built from the current list items, stored entrance data and a
 * flag for the "recommended for you" divider. Entrance data is loaded from storage in onCreate and
 * replaced by the summary parsed from each refresh response in buildRequest. It is saved back in
 * prefetchPortal, and its unread count is reset when the event bus delivers "main_top_extra_bean".
 * For load-more, buildRequest records the list end in startPos, and refreshListData then hands it
 * to the adapter as the divider position. In prompt-level mode, a finished refresh or an empty
 * load-more switches to the news tab through MainTopHelper.
 */
package com.netease.newsreader.newarch.news.list.maintop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.log.Logger;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.NewarchNewsListFragment;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdapter;
import com.netease.newsreader.newarch.news.list.base.NewsListPlugin;
import com.netease.newsreader.newarch.news.list.base.NewsItemTypeCodes;
import com.netease.newsreader.newarch.news.list.base.wapportal.PortalLoader;
import com.netease.newsreader.newarch.news.list.maintop.adapter.MainTopHeaderAdapter;
import com.netease.newsreader.newarch.news.list.maintop.bean.MainTopCustomBean;
import com.netease.newsreader.newarch.news.list.maintop.bean.MainTopExtraBean;
import com.netease.newsreader.newarch.news.list.maintop.holder.MainTopPromptHolder;
import com.netease.newsreader.newarch.news.list.maintop.util.MainTopHelper;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventBus2;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日要闻列表
 */
public class MainTopNewsListFragment extends NewarchNewsListFragment implements View.OnClickListener, NewsListPlugin.PluginStateListener {

    /**
     * Entrance data placed in the header. It can be null when nothing was stored, and then the
     * event listener skips the unread reset.
     */
    private MainTopExtraBean extraBean;

    /**
     * 今日要闻入口开关的监听
     */
    private EventListener<MainTopExtraBean> extraBeanListener;
    /**
     * Obtained in onCreate and used again in onDestroy to unregister, so onDestroy relies on
     * onCreate having run.
     */
    private EventBus2 eventBus;

    /**
     * Set only for load-more requests. For example, with 20 items in the adapter startPos becomes
     * 20, which is the index the first new item takes.
     */
    private int startPos;//加载更多开始时列表的末尾位置
    /**
     * Copied from startPos when a load-more returns items, and compared with the item count when a
     * later load-more returns none.
     */
    private int middleDividerPos;//“为您推荐”分割线的位置
    /**
     * In column mode this is read from config in onResume and set after header refreshes; the
     * header bean receives it as its show-entrance flag.
     */
    private boolean headerTipShow = false;//默认不展示“为您推荐”分割线

    @Override
    protected Object getCustomHeader() {
        return buildCustomHeader();
    }

    @Override
    protected ListAdapter2 provideAdapter() {
        return createListAdapter();
    }

    @Override
    protected void updateData(ListAdapter2 l, Object data, boolean refresh, boolean header) {
        // The cast is unchecked; data is expected to be the List<NewsItemBean> produced by the
        // parser installed in buildRequest.
        refreshListData(l, (List<NewsItemBean>) data, refresh, header);
    }

    /**
     * Returns null while the adapter is missing or empty, so no header appears before list data
     * exists. Otherwise the bean is still dropped when isEmpty2 reports it empty and the divider
     * flag is off.
     */
    protected MainTopCustomBean buildCustomHeader() {
        if (getListAdapter() == null || getListAdapter().isEmpty()) {
            return null;
        }

        MainTopCustomBean customHeaderBean = new MainTopCustomBean();
        customHeaderBean.setList(buildListWithAds());
        customHeaderBean.setData(extraBean);//入口数据
        customHeaderBean.setShowEntrance(headerTipShow);//是否展示“为您推荐”
        //没有内容且不展示分割线时不显示Header
        if (customHeaderBean.isEmpty2() && !headerTipShow) {
            return null;
        }

        return customHeaderBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the listener is registered, so the listener's null check sees the stored
        // entrance from the start.
        extraBean = loadExtraBean();
        //接收入口数据变化的通知
        extraBeanListener = new EventListener<MainTopExtraBean>() {

            @Override
            public void onEvent(String event, int status, int id, MainTopExtraBean bean) {
                // Events under another name, or arriving when no entrance data is loaded, are
                // ignored.
                if (TextUtils.equals("main_top_extra_bean", event) && extraBean != null) {
                    extraBean.setUnread(0);
                    //未读数置0后保存入口数据并刷新Header
                    MainTopHelper.saveHeaderEntrance(getListColumnId(), extraBean);
                    refreshHeader();
                }
            }
        };
        eventBus = NRSupport.getInstance().getCache();
        // Paired with the unregister call in onDestroy.
        eventBus.register("main_top_extra_bean", extraBeanListener);


    }

    @Override
    public void onResume() {
        super.onResume();
        //栏目模式下读取是否展示“为您推荐”分割线
        if (MainTopHelper.isColumnTop()) {
            // Defaults to false when nothing is stored; refreshListData writes it after header
            // refreshes, so the divider state carries over between resumes.
            headerTipShow = ConfigDefault.getMainTopHeaderTipShow(false);
        }

    }


    @Override
    protected void loadInitialData() {
        // The base class loads first, and the prompt listener is attached afterwards; with no
        // pull-refresh view, no listener is set.
        super.loadInitialData();
        //精简模式下设置下拉刷新提示文案
        setupRefreshPrompt();
    }

    private void setupRefreshPrompt() {
        if (getPullRefreshView() != null && MainTopHelper.isPromptLevelTop()) {
            getPullRefreshView().setRefreshStateListener(new AbsPullRefreshLayout.RefreshStateListener() {
                @Override
                public void onRefreshStateChanged(int newState) {
                    // While refreshing, the prompt text is cleared. Otherwise states 2 and 3 get
                    // one string and every other state gets the other.
                    if (!isRefreshingState()) {
                        if (newState != 2 && newState != 3) {
                            getPullRefreshView().setRefreshHeaderPrompt(BaseApplication.getInstance().getString(R.string.agn));
                        } else {
                            getPullRefreshView().setRefreshHeaderPrompt(BaseApplication.getInstance().getString(R.string.ago));
                        }
                    } else {
                        getPullRefreshView().setRefreshHeaderPrompt("");
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps bus events from reaching the fragment after
        // destruction.
        eventBus.unregister("main_top_extra_bean", extraBeanListener);
        super.onDestroy();
    }

    @Override
    protected NewsListAdapter<CommonHeaderData<MainTopCustomBean>> createListAdapter() {
        // The fragment is passed as the click listener, so onClick receives clicks from the header
        // holder. In column mode it is also handed over through setHeaderInfo.
        MainTopHeaderAdapter adapter = new MainTopHeaderAdapter(getImageLoader(), this);
        //栏目模式下由当前页面处理刷新回调
        if (MainTopHelper.isColumnTop()) {
            adapter.setHeaderInfo(this);
        }
        return adapter;
    }


    @Override
    protected void refreshListData(ListAdapter2 l, List list, boolean refresh, boolean header) {
        //栏目模式，更新“为您推荐”分割线
        if (MainTopHelper.isColumnTop() && header) {
            if (refresh) {
                //正在刷新时不展示分割线，否则展示
                headerTipShow = isRefreshingState() ? false : true;
                ConfigDefault.setMainTopHeaderTipShow(headerTipShow);
            } else {
                if (l instanceof MainTopHeaderAdapter) {
                    //更新“为您推荐”前的数据条数
                    if (containsItems(list)) {
                        // Load-more returned items: the divider goes at the old list end, shifted
                        // past leading special items. Clearing the adapter flag lets bindItem draw
                        // it at that position.
                        MainTopHeaderAdapter adapter = (MainTopHeaderAdapter) l;
                        adapter.updateMiddlePos(startPos, list);
                        adapter.setHeaderTipShow(false);
                        middleDividerPos = startPos;
                        Logger.d(getLogger(), "mMiddleDividerPos" + middleDividerPos);
                    } else { //无数据返回
                        // Load-more returned nothing: offset counts the items after the divider.
                        // For example, divider at 20 with 23 items gives offset 3, which is in
                        // range 0..4, so the adapter flag is set to hide the divider and the data
                        // is redrawn. An offset of 5 or more, or a negative one, leaves it
                        // unchanged.
                        int offset = l.getItemCount() - middleDividerPos;
                        Logger.d(getLogger(), "offset" + offset);
                        //偏移在范围内时隐藏列表底部的“为您推荐”分割线
                        if (0 <= offset && offset < 5) {
                            ((MainTopHeaderAdapter) l).setHeaderTipShow(true);
                            refreshAdapterData(l,refresh);
                        }
                    }
                }
            }
        }
        // The divider state is set before the base class applies the list.
        super.refreshListData(l, list, refresh, header);
        //精简要闻
        if (MainTopHelper.isPromptLevelTop() && header) {
            if (refresh) {
                //刷新时，选中新闻tab
                if (!isRefreshingState()) {
                    MainTopHelper.selectNewsTab(getActivity());
                }
            } else if (!containsItems(list)) {//加载为空
                MainTopHelper.selectNewsTab(getActivity());
                ToastHelper.showTextRes(getContext(), R.string.agl);
            }
        }
    }


    @Override
    public VolleyRequest<List<NewsItemBean>> buildRequest(boolean refresh) {
        // Recorded before super.buildRequest runs, so startPos holds the list size from before any
        // new items arrive; the adapter is assumed non-null here.
        if (!refresh) {
            //加载更多时记录当前列表的末尾位置
            startPos = getListAdapter().getItemCount();
        }
        VolleyRequest<List<NewsItemBean>> request = super.buildRequest(refresh);
        if (request != null) {
            // Replaces the response parser so one JSON object yields both the news list and, on
            // refresh, the entrance summary.
            request.setParseCallback(new ResponseParser<List<NewsItemBean>>() {

                @Override
                public List<NewsItemBean> parseNetworkResponse(String response) {
                    return parseList(response);
                }

                public List<NewsItemBean> parseList(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        //只有刷新时才更新入口数据
                        if (refresh) {
                            // Runs only for refresh requests. A null summary keeps the previous
                            // entrance data.
                            MainTopExtraBean bean = MainTopHelper.parseSummary(json);
                            if (bean != null) {
                                extraBean = bean;
                            }
                        }
                        // The list is read from the field named by buildRequestKey(). Invalid JSON
                        // is logged and null is returned.
                        return GsonUtils.fromJsonType(json.optString(buildRequestKey()), new TypeToken<List<NewsItemBean>>() {
                        });
                    } catch (JSONException e) {
                        Logger.e(getLogger(), e);
                    }
                    return null;
                }
            });
        }
        return request;
    }


    @Override
    protected String getTopicUrl(String refreshId, int stype, int returnNumber) {
        // Passes fixed extra arguments 1 and 0L to the five-argument overload.
        return super.getTopicUrl(refreshId, stype, returnNumber, 1, 0L);
    }

    private MainTopExtraBean loadExtraBean() {
        // Reads the entrance stored by saveHeaderEntrance under the same getListColumnId() argument.
        return MainTopHelper.parseHeaderEntrance(getListColumnId());
    }


    /**
     * The list argument is not used; this persists entrance data parsed from refresh responses
     * under the same column id that loadExtraBean reads.
     */
    @Override
    protected void prefetchPortal(List list) {
        //存储最新的入口数据
        MainTopHelper.saveHeaderEntrance(getListColumnId(), extraBean);
    }

    @Override
    public void handleRetryIndex(Integer dataIndex) {
        super.handleRetryIndex(dataIndex);
        // A null index or adapter stops here, after the base class has handled the retry.
        if (dataIndex == null || getListAdapter() == null) {
            return;
        }
        // Index 2 selects the news tab only when the footer is a MainTopPromptHolder, the footer
        // the adapter creates in column mode.
        if (dataIndex == 2) {//底部为精简提示时，选中"新闻"tab
            if (getListAdapter().getFooterHolder() instanceof MainTopPromptHolder) {
                MainTopHelper.selectNewsTab(getActivity());
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ale://点击“继续浏览”
                // Reports the entrance event through GalaxyEventSender before NewsJumper opens the
                // target page; clicks on other view ids are ignored.
                GalaxyEventSender.sendEntrance("\u4eca\u65e5\u8981\u95fb\u770b\u677f");
                NewsJumper.openTopNews24(getActivity());
                break;
            case R.id.bv7://点击“刷新”
                MainTopHelper.selectNewsTab(getActivity());
                break;
        }
    }
    @Override
    public void onRefreshStarted() {
        //栏目时，开始刷新选中tab
        if(MainTopHelper.isColumnTop()){
            MainTopHelper.selectNewsTab(getActivity());
        }else{
            super.onRefreshStarted();
        }

    }

    @Override
    protected int getLayoutResId() {
        return NewsItemTypeCodes.MAIN_TOP;
    }


    @Override
    protected PortalLoader<NewsItemBean.WapPortalEntity[]> createPortalLoader() {
        return null;
    }


}
