/*
 * Generic single-method callback for a click on one item of type T.
 */
package com.netease.newsreader.newarch.news.detailpage.menu;

public interface ItemClickListener<T> {
    /**
     * 点击条目
     * @param item
     */
    void onItemClick(T item);
}
