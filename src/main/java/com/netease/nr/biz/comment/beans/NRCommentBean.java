/*
 * Holds the data for one comment entry: a numeric id, a list of string ids, the single-comment,
 * original-news and lock beans, and display flags for tall threads, fake entries and defriending.
 * The board id is not a field here; the constructor passes it to the inherited setter. Every other
 * member is a plain getter or setter with no checks.
 */
package com.netease.nr.biz.comment.beans;

import com.netease.nr.biz.tie.commentbean.CommentLockBean;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.List;

/**
 * 评论DataBean
 */
public class NRCommentBean extends NRBaseCommentBean {

    /**
     * A numeric id kept apart from the string ids in commentIds; nothing here keeps the two in
     * agreement.
     */
    private long commentId;
    private List<String> commentIds;
    private CommentSingleBean commentSingleBean;
    private CommentNewsOrigBean commentOrigBean;
    private CommentLockBean commentLockBean;
    /**
     * Defaults to 0 and is stored with no range check.
     */
    private int borderNum;
    private boolean isFloorFirst;//是否是高楼第一条
    private boolean isFake;
    private boolean hasDefriend;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getCommentIds. A null list is stored as is.
     */
    public NRCommentBean(long commentId, String boardId, List<String> commentIds) {
        this.commentId = commentId;
        this.commentIds = commentIds;
        setBoardId(boardId);
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public List<String> getCommentIds() {
        return commentIds;
    }

    public void setCommentIds(List<String> commentIds) {
        this.commentIds = commentIds;
    }

    public int getBorderNum() {
        return borderNum;
    }

    public void setBorderNum(int borderNum) {
        this.borderNum = borderNum;
    }

    /**
     * The accessor names drop the is prefix, so the boolean bean property is floorFirst while the
     * field keeps the prefix.
     */
    public void setFloorFirst(boolean floorFirst) {
        isFloorFirst = floorFirst;
    }

    public boolean isFloorFirst() {
        return isFloorFirst;
    }

    public void setCommentSingleBean(CommentSingleBean commentSingleBean) {
        this.commentSingleBean = commentSingleBean;
    }

    public CommentSingleBean getCommentSingleBean() {
        return commentSingleBean;
    }

    public CommentNewsOrigBean getCommentOrigBean() {
        return commentOrigBean;
    }

    public void setCommentOrigBean(CommentNewsOrigBean commentOrigBean) {
        this.commentOrigBean = commentOrigBean;
    }

    public CommentLockBean getCommentLockBean() {
        return commentLockBean;
    }

    public void setCommentLockBean(CommentLockBean commentLockBean) {
        this.commentLockBean = commentLockBean;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    public boolean isFake() {
        return isFake;
    }

    /**
     * Named hasDefriend rather than isHasDefriend, so tools that look for the is or get prefixes
     * will not treat it as a property getter.
     */
    public boolean hasDefriend() {
        return hasDefriend;
    }

    public void setHasDefriend(boolean hasDefriend) {
        this.hasDefriend = hasDefriend;
    }
}
