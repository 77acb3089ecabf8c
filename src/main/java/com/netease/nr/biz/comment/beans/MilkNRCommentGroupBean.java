package com.netease.nr.biz.comment.beans;

import com.netease.nr.biz.comment.common.CommentsConfigs;

/**
 * Header of a group of comments (top, hot, tower, new...), with an optional line of text under it.
 */
public class MilkNRCommentGroupBean extends NRBaseCommentBean {

    private String content;

    public MilkNRCommentGroupBean(CommentsConfigs.Kind kind, int itemType) {
        setKind(kind);
        setItemType(itemType);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
