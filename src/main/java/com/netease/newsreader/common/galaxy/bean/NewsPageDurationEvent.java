/*
 * Adds a load time, a source string and a height to the content-duration base, and reports high
 * priority, tp "ui" and id "_pvX". dealField runs after the base class's own handling, blanks
 * source, and overwrites column with a fixed label when isFromPush is true.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;
import com.netease.newsreader.common.galaxy.util.SkipField;

public class NewsPageDurationEvent extends BaseContentDurationEvent {

    static final long serialVersionUID = 5260770001645017308L;
    @SkipField
    private String columnid;

    private long loaddu;
    private String src;
    private float doc_ori_high;

    @SkipField
    private boolean isFromPush;

    public NewsPageDurationEvent(String tag, String id, boolean isFromPush, String source, String columnid, String duration, long loaddu, String src, float doc_ori_high) {
        // The third base argument is always an empty string here, and source is then assigned
        // directly to the inherited field.
        super(tag, duration, "", id);
        this.isFromPush = isFromPush;
        this.source = source;
        this.columnid = columnid;
        this.loaddu = loaddu;
        this.src = src;
        this.doc_ori_high = doc_ori_high;
    }

    @Override
    protected void dealField() {
        // Because super runs first, the two assignments below win over anything the base sets; for
        // example, isFromPush true leaves source "" and column "消息推送".
        super.dealField();
        this.source = "";
        if (isFromPush) {
            this.column = "消息推送";
        }
    }

    @Override
    protected boolean isHighPriority() {
        return true;
    }

    @Override
    protected String getEventId() {
        return "_pvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
