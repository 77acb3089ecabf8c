/*
 * Comment-page duration event with source "ui". It is built with an empty type, source and city,
 * and with the reporter's current column.
 */
package com.netease.newsreader.newarch.galaxy.bean.comment;

import android.text.TextUtils;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;
import com.netease.newsreader.newarch.galaxy.util.ReportField;

public class CommentDurationEvent extends BaseContentDurationEvent{

    @ReportField
    private int hotev;
    @ReportField
    private int buildev;
    @ReportField
    private int newev;
    /**
     * This is a separate field from the base class's private type, which the constructor sets to
     * an empty string.
     */
    private String type;
    private String from;

    public CommentDurationEvent(String id,int[]evs,String type,String from){
        super("",GalaxyReporter.getColumn(),id,"","");
        // A null array, or one with fewer than three entries, leaves all three counters at zero.
        // Entries past the third are ignored.
        if(evs!=null&&evs.length>=3){
            this.hotev = evs[0];
            this.buildev = evs[1];
            this.newev = evs[2];
        }
        this.type = type;
        // A null or empty from falls back to the label "其他".
        this.from = TextUtils.isEmpty(from)?"其他":from;
    }

    @Override
    protected String getEventId() {
        return "_cvX";
    }

    @Override
    protected String getDurationSource() {
        return "ui";
    }
}
