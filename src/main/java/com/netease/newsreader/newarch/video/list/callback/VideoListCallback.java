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
}
