/*
 * Keeps the scrollable view of the page currently shown and reports whether it is at its top,
 * which decides whether a downward drag may bring the header back.
 */
package com.netease.newsreader.newarch.view.headerviewpager;

import android.view.View;

/**
 * 记录HeaderViewPager当前页的可滚动视图，判断它是否已滚到顶部。
 */
public class HeaderScrollHelper {

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    /**
     * 当前页的可滚动视图已在顶部（或没有可滚动视图）时，下拉交给头部
     */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        // canScrollVertically(-1) is false once the view cannot scroll further up.
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * 提供可滚动视图的页面（列表、网页等）
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
