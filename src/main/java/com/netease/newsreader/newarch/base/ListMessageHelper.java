/*
 * Shows a text tip in a pull-refresh list's header, ignoring empty text. release finishes the
 * header refresh and drops the list, so later tips do nothing.
 */
package com.netease.newsreader.newarch.base;

import android.text.TextUtils;

import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;

public class ListMessageHelper {

    private PullRefreshRecyclerView recyclerView;

    public ListMessageHelper(PullRefreshRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void showTip(String text) {
        if (recyclerView == null || TextUtils.isEmpty(text)) {
            return;
        }
        recyclerView.setAdText(text);
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.finishHeaderRefresh();
            recyclerView = null;
        }
    }
}
