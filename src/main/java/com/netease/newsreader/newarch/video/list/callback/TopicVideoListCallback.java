package com.netease.newsreader.newarch.video.list.callback;

/**
 * Switches of a topic (album) video list: titled page with comments, no custom header and no
 * local cache of the list.
 */
public class TopicVideoListCallback implements VideoListCallback {

    @Override
    public String getLabel(String label) {
        return label;
    }

    @Override
    public boolean isTitleEnabled() {
        return true;
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public boolean isShareEnabled() {
        return false;
    }

    @Override
    public boolean isCommentEnabled() {
        return true;
    }

    @Override
    public boolean isFavEnabled() {
        return false;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean needExtra() {
        return true;
    }
}
