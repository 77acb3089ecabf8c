package com.netease.nr.biz.reader.detail.widgets;

import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;

/**
 * The "more replies" row under a comment: the comment whose replies it stands for.
 */
public class CommentReplyItemBean {

    private final ReaderCommentBean comment;

    public CommentReplyItemBean(ReaderCommentBean comment) {
        this.comment = comment;
    }

    public ReaderCommentBean getComment() {
        return comment;
    }
}
