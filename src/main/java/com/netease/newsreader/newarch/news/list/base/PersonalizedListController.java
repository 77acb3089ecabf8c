/*
 * Helps a list screen track per-doc refresh counts, merge fetched items, report paging state and
 * show messages, sending results to the callback given at construction.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.nr.base.activity.BaseApplication;

import java.util.List;

public class PersonalizedListController<T> {

    private ListViewCallback<T> view;

    public PersonalizedListController(ListViewCallback<T> view) {
        // A null view is rejected up front, so later methods call it without checks.
        if (view == null) {
            throw new java.lang.IllegalArgumentException("PersonalizedController Constructor argument can not be null!");
        }
        this.view = view;
    }

    /**
     * 更新刷新时间相关数据, 并返回当前的刷新次数
     */
    public int updateRefreshTime(boolean isRefresh, boolean isLoadMore, String docId) {
        // A refresh resets the doc's counter and a load-more increments it; if both flags are set
        // the reset wins, and with neither the count is only read.
        if (isRefresh) {
            RefreshTimeUtils.resetRefreshNum(docId);
        } else if (isLoadMore) {
            RefreshTimeUtils.incrementRefreshNum(docId);
        }
        return RefreshTimeUtils.getRefreshNum(docId);
    }

    public void mergeList(List<T> dataList, List<T> mergeList, boolean isHead, boolean isRefresh) {
        if (dataList == null) {
            return;
        }

        // A null or empty batch leaves dataList untouched even when isRefresh is set, so old data
        // survives an empty refresh.
        if (mergeList == null || mergeList.isEmpty()) {
            return;
        }

        if (isRefresh) {
            dataList.clear();
        }

        // Head merges keep batch order at the front, e.g. [c,d] into [a,b] gives [c,d,a,b];
        // otherwise the batch is appended.
        if (isHead) {
            dataList.addAll(0, mergeList);
        } else {
            dataList.addAll(mergeList);
        }
    }

    public void updateLoadState(boolean hasNext, int index) {
        // Reports -1 while more pages exist, otherwise the given index.
        if (hasNext) {
            view.onPageChanged(-1);
        } else {
            view.onPageChanged(index);
        }
    }

    public void showEmptyMessage(String message) {
        // A null or empty message falls back to a string resource.
        if (TextUtils.isEmpty(message)) {
            view.onShowMessage(BaseApplication.getInstance().getString(R.string.qs));
        } else {
            view.onShowMessage(message);
        }
    }

    public void finishLoading(){
        view.onRefreshing();
    }
}
