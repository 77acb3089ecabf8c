/*
 * Timing event whose id is chosen by isStart: MINT_st when true and MINT_end otherwise. The
 * constructor passes the current column and the given id to the base duration event.
 */
package com.netease.newsreader.newarch.galaxy.bean.live;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.annotation.ReportField2;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

/**
 *  Mint计时事件
 */
public class MintLiveEvent extends BaseContentDurationEvent {

    @ReportField2
    private boolean isStart;

    public MintLiveEvent(String id, boolean isStart) {
        super("", GalaxyReporter.getCurrentColumn(), id, "", "");
        this.isStart = isStart;
    }

    @Override
    protected String getEventId() {
        return isStart ? "MINT_st": "MINT_end";
    }

    @Override
    protected String getDurationSource() {
        // No duration source is given, unlike the live page event, which uses ui.
        return null;
    }
}
