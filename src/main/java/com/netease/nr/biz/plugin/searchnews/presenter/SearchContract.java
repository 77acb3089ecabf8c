/*
 * Declares the interfaces that connect the search screen's four areas: detail, hot words,
 * suggestions and results. Each area has callback interfaces that receive data and a view
 * interface that extends VisibilityCallback. SearchFullPresenter merges every callback side and
 * SearchFullView merges every view side, so one object can serve all four areas.
 * SearchDetailPresenterView.getResultView links the halves: SearchRequestPresenter reaches the
 * result callbacks through it whenever a request succeeds or fails.
 */
package com.netease.nr.biz.plugin.searchnews.presenter;

import android.support.annotation.Nullable;

import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.newsreader.newarch.news.detailpage.bean.SearchResultWebBean;
import com.netease.newsreader.newarch.webview.protocols.SearchLoadMoreProtocol;
import com.netease.nr.biz.plugin.searchnews.bean.HotWordBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchChangeTabEventBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchData;
import com.netease.nr.biz.plugin.searchnews.bean.SearchRecommendBean;
import com.netease.nr.biz.plugin.searchnews.bean.SearchWordEventBean;

/**
 * Serves only as a namespace for the nested interfaces; it has no members of its own.
 */
public final class SearchContract {

    public interface SearchDetailContract {

        /**
         * SearchRequestPresenter holds one of these as its view and reaches everything it shows
         * through it.
         */
        interface SearchDetailPresenterView {
            /**
             * Receives a string resource id: SearchRequestPresenter passes one when the network is
             * unavailable and another when the search data is invalid.
             */
            void setSearchTab(int errorText);

            /**
             * SearchRequestPresenter.setCurrentTab passes the tab name here when
             * isNewSearchEnabled is false.
             */
            void setSearchKeyword(String words);

            /**
             * SearchRequestPresenter.search calls this with the word result and the number 100
             * before each new request.
             */
            void setSearchKeywordAt(String words, int drawable);

            /**
             * SearchRequestPresenter treats a null result view in its response and error callbacks
             * as a reason to drop the delivery.
             */
            SearchResultContract.SearchResultCallback getResultView();
        }

        interface SearchDetailView extends VisibilityCallback {
            void openSearchPage(String keyword, String source);

            void openSearchDetail(String keyword, String source);

            void setLoadingState(boolean isLoading);

            void onSearchCancel();

            void onSearchHistoryClear();

        }

    }

    /**
     * 热词相关接口
     */
    public interface SearchWordContract {


        /**
         * 热词回调接口
         */
        interface HotWordCallback {

            /**
             * 回调热词数据
             */
            void showHotWord(HotWordBean hotWordBean);
        }

        /**
         * 热词页面的回调接口
         */
        interface SearchHotWordViewCallback extends HotWordCallback {
        }


        /**
         * 搜索模块输入框热词等View
         */
        interface SearchWordView extends VisibilityCallback {


            /**
             * 处理搜索事件，例如热词点击
             */
            void onSearchWordEvent(SearchWordEventBean searchWordEventBean);

            /**
             * 刷新热词数据
             */
            void onHotWordsRefresh();

        }

    }

    /**
     * 搜索推荐相关接口
     */
    public interface SearchSuggestContract {

        /**
         * 获取搜索推荐的回调接口
         */
        interface SearchRecommendCallback {

            /**
             * 回调搜索推荐
             *
             * @param bean 结果
             */
            void showRecommend(@Nullable SearchRecommendBean bean);
        }

        /**
         * 搜索推荐界面
         */
        interface SearchSuggestView extends VisibilityCallback {

            /**
             * 通过搜索数据来进行搜索
             */
            void searchWithData(SearchData searchData);

            /**
             * 点击关键词联想
             */
            void onSuggestionClick(String keyword);
        }

    }

    /**
     * 搜索结果相关接口
     */
    public interface SearchResultContract {

        /**
         * 搜索结果的 View
         */
        interface SearchResultView extends VisibilityCallback {

            /**
             * 当 tab 改变的回调
             *
             * @param event tab改变信息
             */
            void onTabChange(SearchChangeTabEventBean event);

            /**
             * 加载更多的回调
             *
             * @param moreBean 加载更多数据
             */
            void loadMore(SearchLoadMoreProtocol.SearchMoreBean moreBean);

            /**
             * 使用搜索数据来进行搜索
             *
             * @param searchData 搜索数据
             */
            void searchWith(SearchData searchData);
        }


        /**
         * 展示搜索结果的回调接口
         */
        interface SearchResultCallback {

            /**
             * 展示搜索结果
             */
            void showResult(SearchResultWebBean result);

            /**
             * 展示的同时走统计
             */
            void showResultWithStats(SearchResultWebBean searchResultWebBean,
                                     String source, String currentTab, String currentKeyWords);

            /**
             * Called by SearchRequestPresenter when a result request fails.
             */
            void showEmptyView();


            /**
             * 展示搜索结果
             */
            void showCachedResult(SearchResultWebBean result);

            /**
             * 隐藏 Loading
             */
            void hideLoading();

            /**
             * 网络异常
             */
            void showNetworkError();
        }
    }


    /**
     * 整体的搜索相关接口（结果、搜索推荐、热词）
     */
    public interface SearchFullPresenter extends
            SearchDetailContract.SearchDetailPresenterView,
            SearchWordContract.HotWordCallback,
            SearchSuggestContract.SearchRecommendCallback,
            SearchResultContract.SearchResultCallback {

    }

    /**
     * 整体的搜索View接口（结果、搜索推荐、热词）
     */
    public interface SearchFullView extends
            SearchDetailContract.SearchDetailView,
            SearchWordContract.SearchWordView,
            SearchSuggestContract.SearchSuggestView,
            SearchResultContract.SearchResultView {

        /**
         * Adds the end of a search and keyword edits to the merged view; none of the four view
         * sides declares either.
         */
        void onSearchFinish();

        void onKeywordChanged(String keyword);

    }


}
