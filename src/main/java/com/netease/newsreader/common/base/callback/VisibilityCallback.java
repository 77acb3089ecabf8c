/*
 * Listener with two calls, one for when a view is shown and one for when it is hidden.
 */
package com.netease.newsreader.common.base.callback;

/**
 * 视图变化的回调
 */
public interface VisibilityCallback {
    void onShow();
    void onHide();
}
