/*
 * Presenter for the middle page shown before a search. It loads the hot-word list, shows at most
 * ten roll items, mixes in ads, and opens or closes the full search when the box is tapped or a
 * search finishes. Hot words come from requestHotWords, which runs only while needRefresh is set;
 * after each success it schedules itself again half an hour later on the main thread. Ad callbacks
 * in onUpdate edit the same hotWordBean. A fixed ad replaces the whole roll list and sets
 * hasFixedAd, which keeps later hot-word replies from being drawn, while other ads are swapped
 * into both lists at their loc. While isPaused is set through setHotListVisible, search clicks,
 * onPageHidden and onSearchFinish do nothing.
 */
package com.netease.nr.biz.plugin.searchnews.presenter.impl;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.base.ToastErrorListener;
import com.netease.newsreader.newarch.webview.theme.WebViewThemeManager;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.plugin.searchnews.SearchHistoryManager;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;
import com.netease.nr.biz.plugin.searchnews.fragment.factory.SearchFragmentFactory;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchCallbacks.SearchStateCallback;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract.SearchFullPresenter;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract.SearchFullView;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContracts;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchTabContracts.SearchTabCallback;

import java.util.Iterator;
import java.util.List;

public class MiddlePagePresenter extends BaseSearchPresenter implements SearchContracts.SearchPageView {

    private static final String TAG = "a";

    /**
     * Same object as the base searchPresenter, typed as SearchPageView for the page-only calls.
     */
    @NonNull
    private SearchContracts.SearchPageView searchPresenter2;
    /**
     * Also passed to the base as pageController, so both names reach the same object.
     */
    @NonNull
    private SearchStateCallback historyNavigator;
    @NonNull
    private SearchContracts.SearchHotListView hotWordView;

    private HotWordBean hotWordBean;
    private boolean hasFixedAd;
    /**
     * The hot item last clicked. showSearchData falls back to its words when given no valid data,
     * and finishSearch clears it.
     */
    private MiddlePage.SearchHotItemBean previousSearchItem;
    private BaseRequest<HotWordBean> hotWordRequest;
    /**
     * Main-thread handler, created on the first scheduled refresh.
     */
    private Handler handler;
    private boolean isPaused = false;
    /**
     * Cleared after a successful load so that repeat calls send nothing. Only the refresh timer
     * or onHide sets it again.
     */
    private boolean needRefresh = true;

    public MiddlePagePresenter(@NonNull SearchFullView presenter, @NonNull SearchContracts.SearchPageView searchPresenter,
                               @NonNull SearchFullPresenter view, @NonNull SearchTabCallback keywordHelper,
                               @NonNull SearchContracts.SearchHotListView hotWordView, @NonNull SearchStateCallback historyNavigator) {
        super(presenter, searchPresenter, view, keywordHelper, historyNavigator);
        this.searchPresenter2 = searchPresenter;
        this.hotWordView = hotWordView;
        this.historyNavigator = historyNavigator;
    }

    @Override
    public void onShow() {
        // Unlike the base, this does not attach the wrapped presenters; openSearchTab does that
        // when search is opened.
        searchPresenter2.onShow();
        registerAd();
    }

    @Override
    public void onHide() {
        // Applies only once a refresh has been scheduled. The pending timer is dropped and
        // needRefresh is set, so the next requestHotWords loads again.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
            needRefresh = true;
        }
        searchPresenter2.onHide();
        // Cancels a hot-word request still in flight, since it is tagged with this presenter.
        VolleyManager.cancelByTag(this);
        unregisterAd();
    }

    @Override
    public void showEmptyState() {
        historyNavigator.onStateReset();
    }

    @Override
    public void onSearchClick() {
        if (isPaused) {
            return;
        }
        // Taps open search only when the home tab is the default navigation tab.
        if (!NavigationModel.isDefaultTab("navi_home")) {
            return;
        }
        openSearchTab();
    }

    @Override
    public void openSearchWord(String searchWord, View view) {
        searchPresenter2.openSearchWord(searchWord, view);
    }

    @Override
    public void setHotListVisible(boolean b) {
        isPaused = b;
    }

    /**
     * The main screen left the foreground: a hot-word request still in flight is dropped. Until a
     * load succeeds needRefresh stays set, so the next requestHotWords sends it again.
     */
    public void onPause() {
        if (hotWordRequest != null) {
            hotWordRequest.cancel();
        }
    }

    public void requestHotWords() {
        if (!needRefresh) {
            return;
        }
        // The earlier request is cancelled before the field is replaced, so only the newest reply
        // is handled.
        if (hotWordRequest != null) {
            hotWordRequest.cancel();
        }
        hotWordRequest = new ConfigRequest<>(RequestBuilder.createHotWordRequest(), HotWordBean.class);
        hotWordRequest.setListener(new ToastErrorListener<HotWordBean>() {
            @Override
            public void onResponse(int requestId, HotWordBean result) {
                super.onResponse(requestId, result);
                needRefresh = false;
                hotWordBean = result;
                // While a fixed ad fills the roll list, the new words are stored for later ad
                // updates but not drawn.
                if (!hasFixedAd) {
                    applyHotWords(hotWordBean, false);
                }
                // Each success queues the next refresh. requestAd asks for an ad that onUpdate
                // will merge into this list.
                scheduleRefresh();
                requestAd();
            }
        });
        hotWordRequest.setRequestTag(this);
        VolleyManager.add((Request) hotWordRequest);
    }

    private void scheduleRefresh() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // 30 * 60 * 1000 ms is 1,800,000 ms, half an hour.
        handler.postDelayed(refreshRunnable, 30 * 60 * 1000);
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Sets the flag itself, so the guard in requestHotWords lets the reload through.
            needRefresh = true;
            requestHotWords();
        }
    };

    @Override
    public void onHotItemClick(MiddlePage.SearchHotItemBean searchHotItemBean) {
        if (searchHotItemBean != null) {
            // Kept so showSearchData can search this item when the box holds no valid data.
            previousSearchItem = searchHotItemBean;
            keywordHelper.onTabChanged(searchHotItemBean.getHotWord());
        }
    }

    @Override
    public void onPageHidden() {
        // isPaused blocks this close path. Otherwise the base closes the page and finishSearch
        // restores the middle page.
        if (isPaused) {
            return;
        }
        super.onPageHidden();
        finishSearch();
    }

    @Override
    public void onSearchFinish() {
        if (isPaused) {
            return;
        }
        super.onSearchFinish();
        finishSearch();
    }

    @Override
    public void showSearchData(SearchData searchData) {
        // The fallback applies only to invalid data with a previous item that has a search word or
        // a hot word. The search word wins: an item with both searches the search word.
        if (!SearchData.valid(searchData) && previousSearchItem != null && (!TextUtils.isEmpty(previousSearchItem.getSearchWord())
                || !TextUtils.isEmpty(previousSearchItem.getHotWord()))) {
            String keywords = previousSearchItem.getSearchWord();
            if (TextUtils.isEmpty(keywords)) {
                keywords = previousSearchItem.getHotWord();
            }
            keywordHelper.onKeywordSubmit(keywords, false);
            // Existing data keeps its other fields through newBuilder(true), with only the keyword
            // replaced; null data gets a fresh builder. Either way the source is the fixed
            // box-preset label.
            searchData = (searchData != null ? searchData.newBuilder(true).setKeyWords(keywords) : new SearchData.Builder(keywords))
                    .setSource("搜索框预置词").build();
        }
        super.showSearchData(searchData);
    }

    private void openSearchTab() {
        searchPresenter2.onSearchClick();
        pageController.onStateChanged(true);
        keywordHelper.onTabRefreshRequest(true, 500);
        // The wrapped presenters are attached here, through the base onShow, rather than in this
        // class's onShow.
        super.onShow();
        // With the newer search, the tab is picked through the web view theme manager; otherwise
        // the view receives it as the keyword.
        if(SearchFragmentFactory.isNewSearchEnabled()){
            WebViewThemeManager.getInstance().selectTab("zonghe");
        }else {
            view.setSearchKeyword("zonghe");
        }
    }

    // 搜索结束后恢复
    private void finishSearch() {
        // The base onHide detaches the wrapped presenters and cancels every request tagged with
        // this, including a pending hot-word load, whose needRefresh then stays set.
        hotWordView.showLoading();
        super.onHide();
        // Clearing the item stops a later showSearchData from reusing a keyword from the finished
        // search.
        previousSearchItem = null;
        view.showNetworkError();
        view.setSearchKeywordAt("middle", 400);
    }

    private void applyHotWords(HotWordBean result, boolean isAd) {
        if (result != null) {
            List<MiddlePage.SearchHotItemBean> hotList = result.getRollhotWordList();
            // A null bean or an empty roll list leaves the display untouched.
            if (!CollectionUtils.isEmpty(hotList)) {
                // Above ten items, the first ten are shown and the rest saved. For example, 14
                // items show indices 0 to 9 and save the 4 at 10 to 13. Both parts are subList
                // views of the same list.
                if (hotList.size() > 10) {
                    List<MiddlePage.SearchHotItemBean> temp = hotList.subList(0, 10);
                    List<MiddlePage.SearchHotItemBean> excess = hotList.subList(10, hotList.size());
                    SearchHistoryManager.saveRemainingHotWords(excess);
                    hotList = temp;
                }
                hotWordView.showHotItems(hotList, isAd);
                view.showHotWord(result);
            }
        }
    }

    @Override
    public void onHotWordsRefresh() {
        // Only redraws the cached bean. No request is sent, and nothing happens before the first
        // load.
        if (hotWordBean != null) {
            view.showHotWord(hotWordBean);
        }
    }

    @Override
    protected void registerAd() {
        super.registerAd();
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager != null) {
            // Besides listening, this also asks the manager to load its cached ad for this scene
            // and slot.
            adManager.loadCacheAd(getAdScene(), getAdSlot());
        }
    }

    @Override
    public void onUpdate(AdProvider provider) {
        Logger.debug(TAG, "onAdUpdate()");
        // A null provider only clears the fixed flag; the lists are left as they are.
        if (provider == null) {
            hasFixedAd = false;
            return;
        }
        AdItemBean adItem = provider.getAdItem(getAdSlot());

        if (adItem == null) {
            Logger.debug(TAG, "ad null");
            hasFixedAd = false;
        } else {
            Logger.debug(TAG, "title:" + adItem.getTitle() + ",subTitle:"
                    + adItem.getTag() + ",fixed:" + isFixedAd(adItem));
        }
        // A null item is not fixed, so it goes to insertCycleAd and updateHotWordAd, which both
        // ignore it. The roll list is still redrawn with isAd true.
        if (isFixedAd(adItem)) {
            insertFixedAd(adItem);
        } else {
            insertCycleAd(adItem);
        }
        updateHotWordAd(adItem);
        applyHotWords(hotWordBean, true);
    }

    private void insertCycleAd(AdItemBean searchAdItem) {
        Logger.debug(TAG, "dealCycleAd()");
        if (hotWordBean == null || searchAdItem == null) {
            return;
        }
        // 置标志
        hasFixedAd = false;
        // 构建热词
        MiddlePage.SearchHotItemBean searchHotItemBean = new MiddlePage.SearchHotItemBean(searchAdItem);
        // loc counts from 1, so loc 3 means index 2.
        int position = searchAdItem.getLoc() - 1;
        List<MiddlePage.SearchHotItemBean> rollhotWordList = hotWordBean.getRollhotWordList();
        if (rollhotWordList != null) {
            // 删除之前的广告热词
            Iterator<MiddlePage.SearchHotItemBean> iterator = rollhotWordList.iterator();
            // Earlier ad words are removed first, so repeated updates leave a single ad.
            while (iterator.hasNext()) {
                MiddlePage.SearchHotItemBean netItem = iterator.next();
                if (netItem.isAdHotWord()) {
                    iterator.remove();
                }
            }
            // The test is >=, so a position equal to the size also appends: 10 items with loc 11
            // insert at index 10. The list grows by one either way.
            if (rollhotWordList.size() >= position) {
                rollhotWordList.add(position, searchHotItemBean);
            } else {
                rollhotWordList.add(rollhotWordList.size(), searchHotItemBean);
            }
        }
    }

    private void insertFixedAd(AdItemBean searchAdItem) {
        Logger.debug(TAG, "dealFixedAd()");
        // 贴位广告刷新 重新设置列表，全部替换成贴位广告。
        if (searchAdItem == null) {
            return;
        }
        // Set before the list is replaced. requestHotWords checks it so it does not draw over the
        // fixed ad.
        hasFixedAd = true;
        if (hotWordBean == null) {
            hotWordBean = new HotWordBean();
        }
        List<MiddlePage.SearchHotItemBean> rollhotWordList = hotWordBean.getRollhotWordList();
        // The ad is left as the roll list's only item.
        rollhotWordList.clear();
        rollhotWordList.add(new MiddlePage.SearchHotItemBean(searchAdItem));
    }

    private void updateHotWordAd(AdItemBean searchAdItem) {
        if (hotWordBean == null || searchAdItem == null) {
            return;
        }
        // 构建热词
        MiddlePage.SearchHotItemBean searchHotItemBean = new MiddlePage.SearchHotItemBean(searchAdItem);
        int position = searchAdItem.getLoc() - 1;
        List<MiddlePage.SearchHotItemBean> hotWordList = hotWordBean.getHotWordList();
        if (hotWordList != null) {
            // 删除之前的广告热词
            boolean hasAd = false;
            Iterator<MiddlePage.SearchHotItemBean> iterator = hotWordList.iterator();
            while (iterator.hasNext()) {
                MiddlePage.SearchHotItemBean netItem = iterator.next();
                if (netItem.isAdHotWord()) {
                    iterator.remove();
                    hasAd = true;
                }
            }
            // Inserting inside the list keeps its length. With no old ad, 8 items with loc 3
            // insert at index 2, and the last item is dropped to stay at 8. With one old ad,
            // removing it gives 7 and the insert restores 8. Past the end, the ad is appended.
            if (hotWordList.size() > position) {
                hotWordList.add(position, searchHotItemBean);
                if (!hasAd) {
                    hotWordList.remove(hotWordList.size() - 1);
                }
            } else {
                hotWordList.add(hotWordList.size(), searchHotItemBean);
            }
        }
    }

    /**
     * 是否是贴位广告
     */
    private boolean isFixedAd(AdItemBean itemBean) {
        // An ad is fixed when its isfixed extra parameter is exactly "1". Null items are never
        // fixed.
        return itemBean != null && "1".equals(itemBean.getExtParam("isfixed"));
    }

    @Override
    public void onSearchCancel() {
    }

}
