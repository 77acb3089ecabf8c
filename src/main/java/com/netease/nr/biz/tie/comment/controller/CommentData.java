/*
 * Carries everything about one comment being written or sent: the text, the target post or
 * comment, reply and list beans, vote info, an extension bean and flags that steer sending. The
 * controller fills it from the page and the input, hands the whole object to a request factory,
 * and later passes it to listeners along with the result. Every setter stores the given reference
 * as is and nothing is validated, so callers keep related fields consistent themselves.
 */
package com.netease.nr.biz.tie.comment.controller;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.List;

public  class CommentData {
    // common
    public String content;
    /**
     * Typed string passed to submit; the controller resets it to the empty string when the input
     * is cleared.
     */
    public String text;
    public String userId;

    //reply / only reply
    public String postId;
    /**
     * Parent comment id, copied together with postId from the target or post bean when postId is
     * empty.
     */
    public String upCommentId;

    // new post / only new post
    public String productId;
    public String commentId;
    public CommentBean commentBean;

    /**
     * Comment being replied to. prepareTarget takes postId and upCommentId from it only when no
     * reply bean is set, and the reply-to text prefers it over postBean.
     */
    private CommentSingleBean targetBean;

    /**
     * Fallback reply target: onInitialize copies its postId and upCommentId while postId is still
     * empty.
     */
    private CommentSingleBean postBean;
    //input bean

    public NRCommentBean replyBean;

    //list
    public List<CommentSingleBean> commentList;

    //ext
    public CommentSingleBean.CommentExtBean extBean;

    /**
     * Vote info of the article. When present, submit takes the vote path, and the input shows a
     * vote icon only if at least two options exist.
     */
    private NewsItemBean.PKInfoBean pkInfo;
    /**
     * Overwritten from a string resource after a successful send, before the listener sees this
     * object.
     */
    public String replyId;
    public String replyBoard;

    /**
     * Set by prepareTarget to the original bean's product id, or to "1" when that bean is empty.
     */
    public String sourceTag;

    /**
     * Starts true. A false value makes the hint fall back to one of the mode-based strings.
     */
    private boolean enabled = true;
    /**
     * Stays -1 until set. The hint code only tells 0 apart from every other value.
     */
    private int mode = -1;
    public String extraInfo;

    /**
     * Starts true. While true, a successful send adds the comment to the fake and local comment
     * caches.
     */
    public boolean needSync = true;
    /**
     * When true, a successful send posts a cache change event and a sync event built from the part
     * of the returned id after '_'.
     */
    public boolean myDynamic;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public CommentSingleBean getTargetBean() {
        return targetBean;
    }

    public void setTargetBean(CommentSingleBean targetBean) {
        this.targetBean = targetBean;
    }

    public CommentSingleBean getPostBean() {
        return postBean;
    }

    public void setPostBean(CommentSingleBean postBean) {
        this.postBean = postBean;
    }

    public NewsItemBean.PKInfoBean getPkInfo() {
        return pkInfo;
    }

    public void setPkInfo(NewsItemBean.PKInfoBean pkInfo) {
        this.pkInfo = pkInfo;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUpCommentId() {
        return upCommentId;
    }

    public void setUpCommentId(String upCommentId) {
        this.upCommentId = upCommentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public NRCommentBean getReplyBean() {
        return replyBean;
    }

    public void setReplyBean(NRCommentBean replyBean) {
        this.replyBean = replyBean;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<CommentSingleBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentSingleBean> commentList) {
        this.commentList = commentList;
    }

    public CommentSingleBean.CommentExtBean getExtBean() {
        return extBean;
    }

    public void setExtBean(CommentSingleBean.CommentExtBean extBean) {
        this.extBean = extBean;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isNeedSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    /**
     * Board (channel) of the thread replied to.
     */
    public String boardId;

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyBoard(String replyBoard) {
        this.replyBoard = replyBoard;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public boolean isMyDynamic() {
        return myDynamic;
    }

    public void setMyDynamic(boolean myDynamic) {
        this.myDynamic = myDynamic;
    }

    public boolean isIgnoreBindPhoneGuide() {
        return ignoreBindPhoneGuide;
    }

    public void setIgnoreBindPhoneGuide(boolean ignoreBindPhoneGuide) {
        this.ignoreBindPhoneGuide = ignoreBindPhoneGuide;
    }

    /**
     * Set on submit only when the default send factory is in use and the stored ignore setting is
     * on. A successful send then clears the stored setting.
     */
    public boolean  ignoreBindPhoneGuide;

}
