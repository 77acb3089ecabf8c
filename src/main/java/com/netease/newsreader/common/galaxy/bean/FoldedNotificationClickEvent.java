/*
 * Carries one brand string for an event identified as "NOTICE_FOLD_CLK"; the value is set only in
 * the constructor.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

/**
 * 折叠状态栏点击
 */
public class FoldedNotificationClickEvent extends BaseEvent {

    static final long serialVersionUID = -7887675551753645803L;

    private String brand;

    public FoldedNotificationClickEvent(String brand) {
        this.brand = brand;
    }

    @Override
    protected String getEventId() {
        return "NOTICE_FOLD_CLK";
    }
}
