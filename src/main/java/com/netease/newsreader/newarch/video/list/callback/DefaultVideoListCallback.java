package com.netease.newsreader.newarch.video.list.callback;

/**
 * Switches of the main video tab list: a personalised, cached list without its own title bar.
 */
public class DefaultVideoListCallback implements VideoListCallback {

    @Override
    public String getLabel(String label) {
        return label;
    }

    @Override
    public boolean isTitleEnabled() {
        return false;
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    @Override
    public boolean isShareEnabled() {
        return true;
    }

    @Override
    public boolean isCommentEnabled() {
        return false;
    }

    @Override
    public boolean isFavEnabled() {
        return true;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean needExtra() {
        return false;
    }
}
