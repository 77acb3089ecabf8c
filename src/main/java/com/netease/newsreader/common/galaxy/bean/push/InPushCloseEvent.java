/*
 * Reports an id and a prefixed type under FLOAT_CLOSE.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class InPushCloseEvent extends BaseEvent {
    static final long serialVersionUID = -7962417160882129285L;
    private String id;
    private String type;

    public InPushCloseEvent(String id, String type) {
        this.id = id;
        // The type is always prefixed: banner becomes zhanneipush_banner, and a null type becomes
        // zhanneipush_null.
        this.type = "zhanneipush_" + type;
    }

    @Override
    protected String getEventId() {
        return "FLOAT_CLOSE";
    }
}
