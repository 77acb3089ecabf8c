/*
 * Shows the search middle page, a two-column grid that mixes stored search history with hot words,
 * and turns taps on those items into search-word events. History is parsed from the JSON string
 * kept by ConfigDefault. It is loaded when the view is created, when it is found empty and one
 * second after an update notice; hot words arrive through showHotWord. Both go through one
 * MiddlePageHelper, which applies its combined state to the adapter. An ExposureController follows
 * list children and is enabled only while the page is visible, and visible ad hot words are
 * reported to AdHelper on show and resume.
 */
package com.netease.nr.biz.plugin.searchnews.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.galaxy.SearchSession;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureController;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventBusProvider;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.plugin.searchnews.ClickItemType;
import com.netease.nr.biz.plugin.searchnews.adapter.MiddlePageAdapter;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;
import com.netease.nr.biz.plugin.searchnews.bean.SearchWordEventBean;

import java.util.List;

public class SearchMiddlePageFragment extends BaseFragment
    implements SearchContract.SearchWordContract.SearchHotWordViewCallback {
    private MiddlePageAdapter adapter;
    /**
     * Holds history and hot words together, so each set call replaces one part and applyTo
     * rebuilds the list from both.
     */
    private MiddlePage.MiddlePageHelper middlePageHelper = new MiddlePage.MiddlePageHelper();
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    /**
     * Built during field initialisation, before onCreate runs, so start() there already has a
     * controller.
     */
    protected ExposureController listHelper = createListHelper();

    private ItemClickListener<MiddlePage.BaseMiddlePageBean> clickListener =
        new ItemClickListener<MiddlePage.BaseMiddlePageBean>() {

        @Override
        public void onItemClick3(BaseViewHolder<MiddlePage.BaseMiddlePageBean> holder, int position) {
            // The position argument here carries a click code rather than a list index: 3002
            // clears history and 3003 searches a hot word.
            switch (position) {
                case 3002:
                    // Clearing history empties the stored string, posts the deletion key on the
                    // event bus and records the deletion in the search session.
                    ConfigDefault.setSearchHistoryKeyWords("");
                    EventBusProvider.getEventBus().postEmpty("key_search_middle_page_delete_history");
                    SearchSession.deleteHistory();
                    break;
                case 3003:
                    MiddlePage.SearchHotItemBean hotItemBean = (MiddlePage.SearchHotItemBean) holder.getData();
                    // Code 301 matches the case in SearchNewsFragment.handleEvent that forwards a
                    // SearchWordEventBean to onSearchWordEvent. The zero-based child index becomes
                    // a one-based rank, so the first hot word reports 1.
                    sendEvent(301,
                        new SearchWordEventBean(((MiddlePage.SearchHotItemBean) holder.getData()).getSearchWord(),
                            ClickItemType.HOT, hotItemBean.getChildInfo().getIndex() + 1));
                    break;
                default:
            }
        }

        @Override
        public void onItemChildClick(BaseViewHolder<MiddlePage.BaseMiddlePageBean> holder, Object data,
                                     int childPosition) {
            // History, more and column taps carry the word as the data object and report -1
            // because they have no rank.
            switch (childPosition) {
                case 3001:
                    sendEvent(301, new SearchWordEventBean((String) data, ClickItemType.HISTORY, -1));
                    break;
                case 3004:
                    sendEvent(301, new SearchWordEventBean((String) data, ClickItemType.MORE, -1));
                    break;
                case 3005:
                    sendEvent(301, new SearchWordEventBean((String) data, ClickItemType.COLUMN, -1));
                    break;
                default:
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search_middle_page;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys come back through onEvent with the key as the id, and they stay registered
        // until onDestroy.
        NRSupport.getInstance().getCache().register("key_search_middle_page_delete_history", this);
        NRSupport.getInstance().getCache().register("key_search_middle_page_update_history", this);
        listHelper.start();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        adapter = new MiddlePageAdapter(getImageLoader());
        adapter.setDataBinder(clickListener);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.search_middle_list);
        layoutManager = new GridLayoutManager(getContext(), 2);
        // Span size is 2 divided by the item's per-row count. A count of 1 gives span 2, a full
        // row; a count of 2 gives span 1, half a row. The count must be 1 or 2 for a whole span to
        // result.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MiddlePage.BaseMiddlePageBean bean = adapter.getItems().get(position);
                return 2/bean.getCountInSingleLine();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The stored history is parsed into BaseSearchWordBean entries and applied to the adapter
        // as soon as the list is set up.
        final List middle = GsonUtils.fromJson(ConfigDefault.getSearchHistoryKeyWords(""),
            new TypeToken<List<HotWordBean.BaseSearchWordBean>>() {
            });

        middlePageHelper.setHistory(middle).applyTo(adapter);

        // Keeps the exposure controller informed as rows attach to and detach from the window
        // while the list scrolls.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                listHelper.detach(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                listHelper.attach(view);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, an empty history leads to status 307 and ads already on screen are
        // reported; exposure tracking runs only while the page is not hidden.
        if (!hidden) {
            loadHistoryIfEmpty();
            reportVisibleAds();
        }
        listHelper.setEnabled(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistoryIfEmpty();
        // The fragment can resume while it is hidden inside its parent, so ad reports and exposure
        // resume wait until the view is actually shown.
        if (getView() != null && getView().isShown()) {
            reportVisibleAds();
            listHelper.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null && getView().isShown()) {
            listHelper.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Exposure tracking is bound to this list view, so it is released together with the view.
        listHelper.release();
    }

    @Override
    public void onDestroy() {
        NRSupport.getInstance().getCache().unregister("key_search_middle_page_delete_history", this);
        NRSupport.getInstance().getCache().unregister("key_search_middle_page_update_history", this);
        super.onDestroy();
    }

    private void loadHistoryIfEmpty() {
        // Only an empty history leads to status 307; a page that already has history is left
        // alone.
        if (!middlePageHelper.hasHistory()) {
            setStatus(307);
        }
    }

    @Override
    protected void onApplyTheme(ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);
        if (adapter != null) {
            // A theme change rebinds every row so the items are drawn again under the new theme.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHotWord(HotWordBean hotWords) {
        middlePageHelper.setHotWord(hotWords).applyTo(adapter);
    }

    public void scheduleLoadHistory() {
        // Without a view there is nothing to post on, so the reload request is dropped; otherwise
        // it runs after 1000 ms.
        if(getView() == null) return;
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHistory();
            }
        }, 1000);
    }

    private void loadHistory() {
        // Reads the stored JSON again each time, so the page shows the list as last saved.
        List middle = GsonUtils.fromJson(ConfigDefault.getSearchHistoryKeyWords(""),
            new TypeToken<List<HotWordBean.BaseSearchWordBean>>() {
            });
        middlePageHelper.setHistory(middle).applyTo(adapter);
    }

    public void reportVisibleAds() {
        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        // Both positions start at 0, so with no layout manager the sum check below skips the scan.
        int firstVisibleItemPosition = 0;
        int lastVisibleItemPosition = 0;
        if (layoutManager != null) {
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        }

        // The sum must be positive. A list with no visible rows reports -1 for both, and one
        // showing only row 0 reports 0 for both; both cases skip the scan. With first 2 and last
        // 5, rows 2 to 5 are checked.
        if ((firstVisibleItemPosition + lastVisibleItemPosition) > 0) {
            int size = adapter.getItems().size();
            // The size bound stops at the end of the item list even if the layout reports a later
            // position.
            for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition && position < size;
                 position++) {
                if (adapter.getItems().get(position) instanceof MiddlePage.SearchHotItemBean) {
                    MiddlePage.SearchHotItemBean searchHotItemBean =
                        (MiddlePage.SearchHotItemBean) adapter.getItems().get(position);
                    // Only hot words flagged as ads are reported, and all under the "searchlist"
                    // tag.
                    if (searchHotItemBean.isAdHotWord()) {
                        AdHelper.exposeShow(searchHotItemBean.getAdItemBean(), "searchlist");
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(String id, int what, int why, Object extra) {
        super.onEvent(id, what, why, extra);
        if ("key_search_middle_page_delete_history".equals(id)) {
            // A null list clears only the history part; the hot words stay.
            middlePageHelper.setHistory((List) null).applyTo(adapter);
        } else if ("key_search_middle_page_update_history".equals(id)) {
            scheduleLoadHistory();
        }
    }

    public void setVisible(boolean visible) {
        // Lets the parent switch exposure tracking on or off as it is shown or hidden.
        listHelper.setEnabled(visible);
    }

    protected ExposureController createListHelper() {
        // Called from a field initialiser, so it runs before any subclass constructor body; an
        // override cannot rely on the subclass's own fields.
        return new ExposureController(new MiddlePageCallback());
    }

    /**
     * Gives the exposure controller this fragment, the adapter and the list. The fragment it
     * returns from getFragment is the parent, and every page, channel, tab and extra value it
     * returns is an empty string.
     */
    private class MiddlePageCallback implements ExposureHelper.ExposureHost {
        @Override
        public BaseFragment getBaseFragment() {
            return SearchMiddlePageFragment.this;
        }

        @Override
        public Fragment getFragment() {
            return getParentFragment();
        }

        @Override
        public ListAdapter2 getListPresenter() {
            return adapter;
        }

        @Override
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        @Override
        public String getPageKey() {
            return "";
        }

        @Override
        public String getChannelId() {
            return "";
        }

        @Override
        public String getTabId() {
            return "";
        }

        @Override
        public String getPageName() {
            return "";
        }

        @Override
        public String getExtraA() {
            return "";
        }

        @Override
        public String getExtraB() {
            return "";
        }
    }
}
