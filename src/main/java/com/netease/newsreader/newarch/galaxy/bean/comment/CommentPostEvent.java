/*
 * Comment post event under id "TIE_POST". It captures the reporter's current column at
 * construction and stores type as a number.
 */
package com.netease.newsreader.newarch.galaxy.bean.comment;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.newarch.galaxy.util.ReportField;

public class CommentPostEvent extends BaseColumnEvent{

    private String id;
    @ReportField
    private int type;
    //发送方来源
    private String from;

    public CommentPostEvent(String id,String from,String type){
        this.id = id;
        this.column = GalaxyReporter.getColumn();
        this.from = from;
        // "danmu" maps to 1. Any other value, null included, maps to 0.
        this.type = "danmu".equals(type)?1:0;
    }

    @Override
    protected String getEventId() {
        return "TIE_POST";
    }
}
