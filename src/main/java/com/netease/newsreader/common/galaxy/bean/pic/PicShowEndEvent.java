/*
 * Carries the same ifid and docid fields as PicShowStartEvent, plus pv and pg. Unlike that class
 * it does not override isSend, so an empty docid does not stop it here.
 */
package com.netease.newsreader.common.galaxy.bean.pic;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

public class PicShowEndEvent extends BaseColumnEvent {
    static final long serialVersionUID = -7074857598251743714L;
    private String ifid;
    private String docid;
    @KeepEmptyField
    private int pv;
    private float pg;

    public PicShowEndEvent(String ifid, String docid, int pv, float pg) {
        this.ifid = ifid;
        this.docid = docid;
        this.pv = pv;
        this.pg = pg;
    }

    @Override
    protected String getEventId() {
        return "IFV_end";
    }
}
