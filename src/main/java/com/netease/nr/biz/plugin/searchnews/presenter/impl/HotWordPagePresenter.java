/*
 * Hot-word page presenter built on BaseSearchPresenter. onHotWordsRefresh fetches the hot-word
 * list, resolves it against the keyword in tabName and shows it; each successful load then asks
 * the ad manager for an ad. The ad arrives in onUpdate, which splices it into the stored list and
 * shows the list again, so the network reply and the ad callback share hotWordBean. The ad
 * listener is registered in onShow and removed in onHide. Requests are tagged with this presenter,
 * so onPause and onHide can cancel them.
 */
package com.netease.nr.biz.plugin.searchnews.presenter.impl;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.base.ToastErrorListener;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.plugin.searchnews.SearchHistoryManager;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchCallbacks.SearchBooleanCallback;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract.SearchFullPresenter;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract.SearchFullView;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchTabContracts.SearchTabCallback;
import com.netease.nr.biz.plugin.searchnews.presenter.SearchTabContracts.SearchTabView;

import java.util.List;

public class HotWordPagePresenter extends BaseSearchPresenter {

    private static final String TAG = "b";

    /**
     * The hot-word list last shown. It is kept from earlier loads when a new reply cannot be
     * resolved, and onUpdate changes it in place.
     */
    private HotWordBean hotWordBean;

    public HotWordPagePresenter(@NonNull SearchFullView presenter, @NonNull SearchTabView searchPresenter,
                           @NonNull SearchFullPresenter view, @NonNull SearchTabCallback keywordHelper,
                                @NonNull SearchBooleanCallback pageController) {
        super(presenter, searchPresenter, view, keywordHelper, pageController);
    }

    @Override
    public void onShow() {
        super.onShow();
        registerAd();
    }

    @Override
    public void onHide() {
        super.onHide();
        unregisterAd();
    }

    @Override
    public void onHotWordsRefresh() {
        BaseRequest<HotWordBean> hotWordRequest = new ConfigRequest<>(RequestBuilder.createHotWordRequest(), HotWordBean.class);
        hotWordRequest.setListener(new ToastErrorListener<HotWordBean>() {
            @Override
            public void onResponse(int requestId, HotWordBean result) {
                HotWordBean hotWord = SearchHistoryManager.resolveHotWords(result, tabName);
                // A null resolution keeps the previous list. The view may then get the old list,
                // or null if nothing has loaded yet.
                if (hotWord != null) {
                    hotWordBean = hotWord;
                }
                view.showHotWord(hotWordBean);
                // The ad is requested after hotWordBean is set, so the ad reply finds a list to
                // insert into.
                requestAd();
            }
        });
        hotWordRequest.setRequestTag(this);
        VolleyManager.add((Request) hotWordRequest);
    }

    /**
     * The page left the foreground: a hot-word request still in flight is dropped.
     */
    public void onPause() {
        VolleyManager.cancelByTag(this);
    }

    @Override
    public void onUpdate(AdProvider provider) {
        super.onUpdate(provider);
        if (provider == null) {
            return;
        }
        AdItemBean adItem = provider.getAdItem(getAdSlot());
        if (adItem == null) {
            return;
        }
        Logger.debug(TAG, "title:" + adItem.getTitle() + ",subTitle:" + adItem.getTag());
        MiddlePage.SearchHotItemBean searchHotItemBean = new MiddlePage.SearchHotItemBean(adItem);
        // loc counts from 1 here, so loc 3 becomes index 2.
        int position = adItem.getLoc() - 1;
        if (hotWordBean != null && hotWordBean.getHotWordList() != null) {
            List<MiddlePage.SearchHotItemBean> rollhotWordList = hotWordBean.getHotWordList();
            // Inside the list, the ad is inserted and the last item dropped, so the length stays
            // the same: 5 items with loc 3 insert at index 2 and still leave 5. Past the end the
            // ad is appended, so 5 items with loc 8 become 6.
            if (rollhotWordList.size() > position) {
                rollhotWordList.add(position, searchHotItemBean);
                rollhotWordList.remove(rollhotWordList.size() - 1);
            } else {
                rollhotWordList.add(rollhotWordList.size(), searchHotItemBean);
            }
        }

        // The list is shown again even when nothing was inserted.
        if (view != null) {
            view.showHotWord(hotWordBean);
        }
    }
}
