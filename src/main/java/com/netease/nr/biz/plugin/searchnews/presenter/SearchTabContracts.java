package com.netease.nr.biz.plugin.searchnews.presenter;

import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;

/**
 * 新闻搜索页 MVP 定义
 */
public final class SearchTabContracts {

    /**
     * 新闻搜索/搜索首页 的 Tab 切换接口
     */
    public interface SearchTabCallback {
        /**
         * 当前 tab 切换
         * @param tabName 新的 tab 名称
         */
        void onTabChanged(String tabName);

        /**
         * 执行搜索或更新数据
         * @param keyword 搜索词
         */
        void onKeywordSubmit(String keyword, boolean submit);

        /**
         * tab 内容需要刷新时的回调
         */
        void onTabRefreshRequest(boolean clear, int repairTabIndex);
    }

    /**
     * 新闻搜索Tab内容的 View
     */
    public interface SearchTabView extends VisibilityCallback {

        /**
         * 展示搜索结果内容
         */
        void showSearchData(SearchData searchData);

        /**
         * 展示当前搜索词
         * @param keyword 当前搜索词
         */
        void showKeyword(String keyword);

        /**
         * 设置 Loading 的可见性
         */
        void setLoadingVisible(boolean visible);

        /**
         * 当搜索tab需要刷新时的回调
         */
        void onTabRefresh();

        /**
         * 当 tab 切换到其他 tab 的回调
         */
        void onPageHidden();

        /**
         * Called when search history is cleared. BaseSearchPresenter does nothing here, so a
         * presenter that shows history has to override it.
         */
        void onSearchHistoryClear();

    }

}
