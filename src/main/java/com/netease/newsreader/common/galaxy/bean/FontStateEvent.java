/*
 * Pairs the two size strings described below in one event identified as "FONT_SIZE"; this class
 * never reads either value back or changes it.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

/**
 * Description : 字号大小
 * <p>
 * app_font：APP中的字号大小
 * sys_font：系统中字号大小
 */
public class FontStateEvent extends BaseEvent {

    static final long serialVersionUID = 2730032637945701653L;

    private String app_font;

    private String sys_font;

    public FontStateEvent(String app_font, String sys_font) {
        this.app_font = app_font;
        this.sys_font = sys_font;
    }

    @Override
    protected String getEventId() {
        return "FONT_SIZE";
    }
}
