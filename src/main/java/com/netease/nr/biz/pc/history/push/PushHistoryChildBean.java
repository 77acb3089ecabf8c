package com.netease.nr.biz.pc.history.push;

import com.netease.newsreader.common.base.list.group.IChildBean;

/**
 * A row of the push history list: the pushed item it shows, as a child of its day's group.
 */
public class PushHistoryChildBean implements IChildBean {

    private PushHistoryListResponse.PushHistoryItemBean pushHistoryBean;
    private ChildInfo childInfo;

    public PushHistoryChildBean(PushHistoryListResponse.PushHistoryItemBean pushHistoryBean) {
        this.pushHistoryBean = pushHistoryBean;
    }

    public PushHistoryListResponse.PushHistoryItemBean getPushHistoryBean() {
        return pushHistoryBean;
    }

    @Override
    public ChildInfo getChildInfo() {
        return childInfo;
    }

    @Override
    public void setChildInfo(ChildInfo child) {
        this.childInfo = child;
    }
}
