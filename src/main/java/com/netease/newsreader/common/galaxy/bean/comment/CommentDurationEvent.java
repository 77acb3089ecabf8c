/*
 * Builds a content-duration event for a comment page with event id TIE tp ui and id _cvX, passing
 * only the doc id to the base constructor and empty strings for its other three arguments.
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

/**
 * 跟帖时长事件
 */
public class CommentDurationEvent extends BaseContentDurationEvent {

    static final long serialVersionUID = 1391150975786016102L;

    private String type;
    private String from;

    @KeepEmptyField
    private int hotev;
    @KeepEmptyField
    private int buildev;
    @KeepEmptyField
    private int newev;

    /**
     * @param evCounts 前三位依次为 hotev、buildev、newev
     * @param ename    为空时记为"其他"
     */
    public CommentDurationEvent(String docid, int[] evCounts, String type, String ename) {
        super("", docid, "", "");
        // Counts are read only when the array has at least three entries; a null or shorter array
        // leaves hotev, buildev and newev at 0, e.g. {5,2} gives 0,0,0.
        if (evCounts != null && evCounts.length >= 3) {
            hotev = evCounts[0];
            buildev = evCounts[1];
            newev = evCounts[2];
        }
        this.type = type;

        // A null or empty ename is recorded as 其他.
        this.from = (TextUtils.isEmpty(ename)) ? "其他" : ename;
    }

    @Override
    protected String getTp() {
        return "ui";
    }

    @Override
    protected String getEventId() {
        return "_cvX";
    }
}
