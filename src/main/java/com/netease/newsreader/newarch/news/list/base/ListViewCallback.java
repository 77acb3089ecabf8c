/*
 * Declares three list callbacks: page index change, refresh start, message display.
 */
package com.netease.newsreader.newarch.news.list.base;

/**
 * 列表视图回调
 */
public interface ListViewCallback<T> {

    void onPageChanged(int index);

    void onRefreshing();

    void onShowMessage(String message);
}
