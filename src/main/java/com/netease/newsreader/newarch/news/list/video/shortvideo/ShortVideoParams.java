/*
 * An immutable carrier of the settings for opening the short video detail screen, created only
 * through the nested Builder. Builder fields start at defaults: sub column id "Video_ShortVideo",
 * zero position and refresh count, load more off, and null videos and ids. build copies these into
 * final fields. ShortVideoDetailActivity.buildArguments reads them through the getters to fill a
 * Bundle. The video list is held by reference, not copied.
 */
package com.netease.newsreader.newarch.news.list.video.shortvideo;

import android.support.annotation.NonNull;

import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoParams {

    private final String subColumnId;
    private final String enterFromColumnId;
    private final List<BaseVideoBean> videos;
    private final int initialPosition;
    private final boolean supportLoadMore;
    private final int refreshNum;
    private final String shortVideoId;

    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private ShortVideoParams(@NonNull Builder builder) {
        subColumnId = builder.subColumnId;
        videos = builder.videos;
        initialPosition = builder.initialPosition;
        supportLoadMore = builder.supportLoadMore;
        refreshNum = builder.refreshNum;
        shortVideoId = builder.shortVideoId;
        enterFromColumnId = builder.enterFromColumnId;
    }

    public int getRefreshNum() {
        return refreshNum;
    }

    public String getSubColumnId() {
        return subColumnId;
    }

    public String getEnterFromColumnId() {
        return enterFromColumnId;
    }

    /**
     * Returns the same list object the builder held, so later changes the caller makes to it show
     * here.
     */
    public List<BaseVideoBean> getVideos() {
        return videos;
    }

    public int getInitialPosition() {
        return initialPosition;
    }

    public boolean isSupportLoadMore() {
        return supportLoadMore;
    }

    public String getShortVideoId() {
        return shortVideoId;
    }

    public static class Builder {
        /**
         * The same id that ShortVideoUtils.isShortVideoColumn checks for.
         */
        private String subColumnId = "Video_ShortVideo";
        private List<BaseVideoBean> videos;
        private int initialPosition;
        private boolean supportLoadMore;
        private int refreshNum;
        private String shortVideoId;
        private String enterFromColumnId;

        public Builder setSubColumnId(String subColumnId) {
            this.subColumnId = subColumnId;
            return this;
        }

        public Builder setEnterFromColumnId(String enterFromColumnId) {
            this.enterFromColumnId = enterFromColumnId;
            return this;
        }


        public Builder setVideos(List<BaseVideoBean> videos) {
            this.videos = videos;
            return this;
        }

        /**
         * Wraps one video in a new single-item list. A null video leaves any earlier list
         * untouched. Whichever of setVideo and setVideos is called last wins.
         */
        public Builder setVideo(BaseVideoBean video) {
            if (video != null) {
                videos = new ArrayList<>();
                videos.add(video);
            }
            return this;
        }

        /**
         * Not checked against the number of videos here.
         */
        public Builder setInitialPosition(int initialPosition) {
            this.initialPosition = initialPosition;
            return this;
        }

        public Builder setRefreshNum(int refreshNum) {
            this.refreshNum = refreshNum;
            return this;
        }

        public Builder setSupportLoadMore(boolean supportLoadMore) {
            this.supportLoadMore = supportLoadMore;
            return this;
        }

        public Builder setShortVideoId(final String shortVideoId) {
            this.shortVideoId = shortVideoId;
            return this;
        }

        /**
         * Each call makes a new instance, but all of them share the builder's current videos list.
         */
        public ShortVideoParams build() {
            return new ShortVideoParams(this);
        }
    }
}
