/*
 * Duration event for a picture set, identified only by id, that also reports a page count in pv.
 * It is flagged high priority, and its tp is ui.
 */
package com.netease.newsreader.common.galaxy.bean.pic;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

public class PicDurationEvent extends BaseContentDurationEvent {

    static final long serialVersionUID = -2377377492781097214L;
    @KeepEmptyField
    private int pv;

    public PicDurationEvent(String id, int page_num) {
        super("", id, "", "");
        // pv is page_num plus one: page_num 0 gives pv 1, and page_num 4 gives pv 5.
        pv = page_num + 1;
    }

    @Override
    protected boolean isHighPriority() {
        return true;
    }

    @Override
    protected String getEventId() {
        return "_ivX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
