/*
 * Reports an ifid and a docid under IFV_st, and sends only when a docid is present.
 */
package com.netease.newsreader.common.galaxy.bean.pic;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PicShowStartEvent extends BaseColumnEvent {
    static final long serialVersionUID = 5560657853741578541L;
    private String ifid;
    private String docid;

    public PicShowStartEvent(String ifid, String docid) {
        this.ifid = ifid;
        this.docid = docid;
    }

    @Override
    public boolean isSend() {
        // Only docid gates sending: an empty ifid still sends, while a null or empty docid drops
        // the event.
        return !TextUtils.isEmpty(docid);
    }

    @Override
    protected String getEventId() {
        return "IFV_st";
    }
}
