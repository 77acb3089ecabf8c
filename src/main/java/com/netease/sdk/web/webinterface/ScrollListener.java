/*
 * Receives scroll offsets as a view scrolls, over-scrolls and stops scrolling.
 */
package com.netease.sdk.web.webinterface;

/**
 * 滚动距离改变
 *
 */
public interface ScrollListener {
    void onScrollChanged(int dx, int dy);

    void onOverScrolled(int newDx, int newDy);

    void onScrollEnd(int dx, int dy);
}
