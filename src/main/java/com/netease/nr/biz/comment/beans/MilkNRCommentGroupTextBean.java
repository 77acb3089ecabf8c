/*
 * A group header that also holds a title string: the constructor passes kind and item type up to
 * the parent header and keeps the title, which a setter can replace later.
 */
package com.netease.nr.biz.comment.beans;

import com.netease.nr.biz.comment.common.CommentsConfigs;

/**
 * Group header shown as a text title.
 */
public class MilkNRCommentGroupTextBean extends MilkNRCommentGroupBean {

    private String title;

    public MilkNRCommentGroupTextBean(CommentsConfigs.Kind kind, int itemType, String title) {
        super(kind, itemType);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
