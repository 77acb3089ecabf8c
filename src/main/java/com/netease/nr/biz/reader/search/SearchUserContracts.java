/*
 * Groups two interfaces that merge search contracts. LoadMoreListener is what the container and
 * the reader recommend fragment call back into, and SearchUserView is what the container
 * implements.
 */
package com.netease.nr.biz.reader.search;

import com.netease.nr.biz.plugin.searchnews.presenter.SearchContract;

public final class SearchUserContracts {

    public interface LoadMoreListener extends SearchContract.SearchDetailContract.SearchDetailView, SearchContract.SearchResultContract.SearchResultView {

    }

    public interface SearchUserView extends SearchContract.SearchDetailContract.SearchDetailPresenterView, SearchContract.SearchResultContract.SearchResultCallback {

    }
}
