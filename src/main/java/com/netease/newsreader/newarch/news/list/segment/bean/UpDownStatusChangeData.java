/*
 * Event bean for a change of up or down vote state on one document in one list column, with
 * optional segment extra data. The constructor fixes every value and only getters read them. The
 * up and down flags are two separate booleans, not one combined state.
 */
package com.netease.newsreader.newarch.news.list.segment.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 点赞、点踩状态发生变化
 */

public class UpDownStatusChangeData implements IPatchBean {
    static final long serialVersionUID = -6469588360785458178L;

    private String mColumnId;//列表columnId
    private String mDocId;//目标对象docid
    private boolean mIsUp; //是否点赞
    private boolean mIsDown; //是否点踩
    private SegmentExtraData mExtraData; //表态额外数据


    public UpDownStatusChangeData(String mColumnId, String mDocId, boolean mIsUp, boolean mIsDown, SegmentExtraData mExtraData) {
        this.mColumnId = mColumnId;
        this.mDocId = mDocId;
        this.mIsUp = mIsUp;
        this.mIsDown = mIsDown;
        this.mExtraData = mExtraData;
    }

    public String getColumnId() {
        return mColumnId;
    }

    public String getDocId() {
        return mDocId;
    }

    public boolean isUp() {
        return mIsUp;
    }

    public boolean isDown() {
        return mIsDown;
    }

    public SegmentExtraData getExtraData() {
        return mExtraData;
    }
}
