/*
 * Share event with id "SHARE_NEWS" built from type, id, platform and from, plus an optional
 * content_shape; BaseColumnEvent fills the column fields when the bean is mapped.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/***
 * 分享
 */

public class ShareEvent extends BaseColumnEvent {
    static final long serialVersionUID = -2440583695890082206L;
    private String type;
    private String id;
    private String platform;
    private String from;
    private String content_shape;   //分享形态

    /**
     * Leaves content_shape null; the five-argument constructor is the only way to set it.
     */
    public ShareEvent(String type, String id, String platform, String from) {
        this.type = type;
        this.id = id;
        this.platform = platform;
        this.from = from;
    }

    public ShareEvent(String type, String id, String platform, String from, String content_shape) {
        this.type = type;
        this.id = id;
        this.platform = platform;
        this.from = from;
        this.content_shape = content_shape;
    }

    @Override
    protected String getEventId() {
        return "SHARE_NEWS";
    }
}
