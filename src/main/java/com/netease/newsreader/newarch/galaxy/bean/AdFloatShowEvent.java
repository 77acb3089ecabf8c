/*
 * Exposure of a floating button, logged under a fixed Chinese event id, with the button type kept
 * from the constructor.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

/**
 * 悬浮按钮的曝光
 */
public class AdFloatShowEvent extends BaseEvent {

    private String type;//悬浮按钮的类型

    public AdFloatShowEvent(String type) {
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "悬浮按钮的曝光";
    }
}
