package com.netease.newsreader.newarch.video.list.callback;

/**
 * Switches for a video list's title, header and share, comment and favourite actions.
 */
public interface VideoListCallback {

    String getLabel(String label);

    boolean isTitleEnabled();

    boolean isHeaderVisible();

    boolean isShareEnabled();

    boolean isCommentEnabled();

    boolean isFavEnabled();

    boolean canLoadMore();

    /**
     * Whether exposure reports carry the page's extra (its source id).
     */
    boolean needExtra();
}
