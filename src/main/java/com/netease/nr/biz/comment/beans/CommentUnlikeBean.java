/*
 * Record of a comment the user marked as disliked: document id, comment id and the time of
 * marking. The constructor that takes a comment bean stamps the current time, and copy builds a
 * separate instance holding the same three values.
 */
package com.netease.nr.biz.comment.beans;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 评论不喜欢记录bean
 */

public class CommentUnlikeBean implements IGsonBean, IPatchBean {

    private String docId;//稿件id
    private long commentId;//评论id
    private long unlikeDate;//不喜欢时间

    public CommentUnlikeBean() {

    }

    public CommentUnlikeBean(NRCommentBean commentBean) {
        // A null bean leaves every field at its default: docId null, commentId 0 and unlikeDate 0.
        if (commentBean != null) {
            this.docId = commentBean.getDocId();
            this.commentId = commentBean.getCommentId();
            // Epoch milliseconds.
            this.unlikeDate = System.currentTimeMillis();
        }
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getUnlikeDate() {
        return unlikeDate;
    }

    public void setUnlikeDate(long unlikeDate) {
        this.unlikeDate = unlikeDate;
    }

    public CommentUnlikeBean copy() {
        // All three fields are a String and two longs, so the copy shares only the immutable docId
        // string.
        CommentUnlikeBean bean = new CommentUnlikeBean();
        bean.setDocId(this.getDocId());
        bean.setCommentId(this.getCommentId());
        bean.setUnlikeDate(this.getUnlikeDate());
        return bean;
    }

}
