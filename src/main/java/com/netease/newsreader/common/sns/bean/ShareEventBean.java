package com.netease.newsreader.common.sns.bean;

import java.io.Serializable;

/**
 * What a share is about, for the share statistics: the content type, its id and the action.
 */
public class ShareEventBean implements Serializable {

    private String type;
    private String id;
    private String action;

    public ShareEventBean(String type, String id, String action) {
        this.type = type;
        this.id = id;
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }
}
