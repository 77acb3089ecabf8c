/*
 * Contract for a view that tracks pull distance and refresh start and stop for a pull-refresh
 * list.
 */
package com.netease.newsreader.common.base.view.list;

public interface PullRefreshIndicator {

    void setPullProgress(float progress);

    void startRefreshing();

    void stopRefreshing();

    void setPullRefreshListView(PullRefreshListView pullRefreshListView);

}
