/*
 * Defines the hot-list display contract and the search home page view. The home page view extends
 * the tab view with opening a search, search clicks, hot item clicks, the empty state and hot list
 * visibility.
 */
package com.netease.nr.biz.plugin.searchnews.presenter;

import android.view.View;

import com.netease.nr.biz.plugin.searchnews.bean.MiddlePage;

import java.util.List;

/**
 * 新闻搜索页 MVP 定义
 */
public final class SearchContracts {

    /**
     * SearchPresenter holds one of these and calls hideLoading on it when search is clicked.
     */
    public interface SearchHotListView {
         void  showLoading();
         void  showHotItems(List<MiddlePage.SearchHotItemBean> items, boolean refresh);
         void  hideLoading();
    }

    /**
     * 搜索首页view
     */
    public interface SearchPageView extends SearchTabContracts.SearchTabView {

        /**
         * 打开搜索页
         */
        void openSearchWord(String searchHint, View view);

        /**
         * 点击搜索
         */
        void onSearchClick();

        void showEmptyState();

        /**
         * 热词点击
         */
        void onHotItemClick(MiddlePage.SearchHotItemBean item);

        /**
         * 可见性回调
         */
        void setHotListVisible(boolean isVisible);
    }

}
