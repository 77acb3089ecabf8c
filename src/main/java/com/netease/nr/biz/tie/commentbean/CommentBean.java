/*
 * Holds one block of the comment list as the screen shows it: the news it belongs to, lock
 * information, the list of single comments and display state. That state covers nesting level,
 * hidden and expanded flags, whether the user's own comment is hidden, and whether the block comes
 * from the reply-me list. All members are plain getters and setters except the comment list, which
 * is created empty on first read, so getCommentList never returns null, even after
 * setCommentList(null).
 */
package com.netease.nr.biz.tie.commentbean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of this bean succeeds only if every referenced bean and the list are
 * serializable as well.
 */
public class CommentBean implements IPatchBean, Serializable {
    private CommentNewsOrigBean mCommentNewsOrigBean;// 新闻部分
    private CommentLockBean mCommentLockBean;// 评论锁定信息
    private List<CommentSingleBean> mCommentList;// 评论部分
    private int mLevelNum;// 层级
    private boolean mIsHide;// 是否隐藏
    private boolean mIsExpanding;// 是否展开
    private boolean mIsMyCommentHidden;//隐藏我的评论
    private boolean mIsFromReplyMe; // true 表示来自replyme列表。

    /**
     * -1 marks that no like position has been recorded; any other value comes only from
     * setSupportPosition.
     */
    private int mSupportPosition = -1; //赞操作的位置，默认-1

    public int getLevelNum() {
        return mLevelNum;
    }

    public void setLevelNum(int levelNum) {
        this.mLevelNum = levelNum;
    }

    public boolean isHide() {
        return mIsHide;
    }

    public void setHide(boolean isHide) {
        this.mIsHide = isHide;
    }

    public boolean isExpanding() {
        return mIsExpanding;
    }

    public void setExpanding(boolean isExpanding) {
        this.mIsExpanding = isExpanding;
    }

    public List<CommentSingleBean> getCommentList() {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        return mCommentList;
    }

    public void setCommentList(List<CommentSingleBean> commentList) {
        this.mCommentList = commentList;
    }

    public boolean isMyCommentHidden() {
        return mIsMyCommentHidden;
    }

    public void setMyCommentHidden(boolean isMyCommentHidden) {
        this.mIsMyCommentHidden = isMyCommentHidden;
    }

    public boolean isFromReplyMe() {
        return mIsFromReplyMe;
    }

    public void setFromReplyMe(boolean mIsFromReplyMe) {
        this.mIsFromReplyMe = mIsFromReplyMe;
    }
    public CommentNewsOrigBean getCommentNewsOrigBean() {
        return mCommentNewsOrigBean;
    }

    public void setCommentNewsOrigBean(CommentNewsOrigBean commentNewsOrigBean) {
        this.mCommentNewsOrigBean = commentNewsOrigBean;
    }

    public void setCommentLockBean(CommentLockBean commentLockBean){
        this.mCommentLockBean = commentLockBean;
    }

    public CommentLockBean getCommentLockBean(){
        return mCommentLockBean;
    }

    public int getSupportPosition() {
        return mSupportPosition;
    }

    public void setSupportPosition(int supportPosition) {
        this.mSupportPosition = supportPosition;
    }
}
