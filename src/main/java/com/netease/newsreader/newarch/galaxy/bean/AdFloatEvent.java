/*
 * Floating-button event for actions other than show, close and click: getEventId returns the
 * caller's id unchanged, so a null id passes straight through, and the button type is stored
 * beside it.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

/**
 * 除了曝光和关闭和点击之外的方法
 */
public class AdFloatEvent extends BaseEvent {

    private String id;//事件自身的ID
    private String type;//悬浮按钮的类型

    public AdFloatEvent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return id;
    }
}
