/*
 * Photo-set duration event that keys its content by docid and setid together, stores the viewed
 * position as pv, and keeps the coin counts; the reporter's column goes in the base's second
 * argument.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.annotation.ReportField;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;
import com.netease.newsreader.newarch.news.list.pics.PhotoSetKeys;

/**
 * 图集页面停留时长统计事件
 * */
public class PicDurationEvent extends BaseContentDurationEvent {
    @ReportField
    private int pv;
    private int coins;
    private int totalCoin;

    public PicDurationEvent(String docid, String setid, int position, int coins, int totalCoin) {
        // The content id is built from both docid and setid through PhotoSetKeys.buildKey.
        super("", GalaxyReporter.getColumn(), PhotoSetKeys.buildKey(docid, setid), "", "");
        // Adds one to the position, so position 0 gives pv 1 and position 4 gives pv 5.
        this.pv = position + 1;
        this.coins = coins;
        this.totalCoin = totalCoin;
    }

    @Override
    protected String getEventId() {
        return "_ivX";
    }
    @Override
    protected String getDurationSource() {
        return "ui";
    }
}
