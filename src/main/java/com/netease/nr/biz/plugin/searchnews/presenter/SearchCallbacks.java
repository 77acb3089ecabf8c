/*
 * Groups two small callback interfaces; SearchStateCallback adds a reset notification to the
 * boolean state change.
 */
package com.netease.nr.biz.plugin.searchnews.presenter;

/**
 * 新闻搜索页 MVP 定义
 */
public final class SearchCallbacks {

    public interface SearchBooleanCallback {
        void onStateChanged(boolean canSwipe);
    }

    public interface SearchStateCallback extends SearchBooleanCallback {
        void onStateReset();
    }


}
