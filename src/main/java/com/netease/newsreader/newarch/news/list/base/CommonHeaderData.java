/*
 * Carries a list header's payload: a subclass-defined custom header object plus a guide-tip flag.
 * BaseNewsListFragment builds it and compares the flag to decide when to redraw the header.
 */
package com.netease.newsreader.newarch.news.list.base;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 列表头部数据
 */
public class CommonHeaderData<HD> implements IGsonBean, IPatchBean {
    static final long serialVersionUID = 4663964117030047208L;
    /**
     * Defaults to false. updateGuideTip compares it with the requested state.
     */
    private boolean isShowGuideHeadlineTip;

    public CommonHeaderData() {
    }

    public CommonHeaderData(HD headerData) {
        this.customHeaderData = headerData;
    }

    public boolean isShowGuideHeadlineTip() {
        return isShowGuideHeadlineTip;
    }

    public void setShowGuideHeadlineTip(boolean showGuideHeadlineTip) {
        isShowGuideHeadlineTip = showGuideHeadlineTip;
    }

    public HD getCustomHeaderData() {
        return customHeaderData;
    }

    public void setCustomHeaderData(HD customHeaderData) {
        this.customHeaderData = customHeaderData;
    }

    private HD customHeaderData;
}
