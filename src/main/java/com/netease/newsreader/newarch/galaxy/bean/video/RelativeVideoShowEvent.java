/*
 * Exposure event for the related-video area on the detail page, storing the caller's column,
 * referer and maxev count, reported under event id VEVR.
 */
package com.netease.newsreader.newarch.galaxy.bean.video;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;

/**
 * 视频详情页-相关推荐区域有效曝光
 */
public class RelativeVideoShowEvent extends BaseColumnEvent {
    private int maxev;
    private String referer;

    public RelativeVideoShowEvent(String column, String referer, int maxev) {
        this.column = column;
        this.referer = referer;
        this.maxev = maxev;
    }

    @Override
    protected String getEventId() {
        return "VEVR";
    }
}
