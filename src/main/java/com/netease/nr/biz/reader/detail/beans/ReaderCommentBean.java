/*
 * Gson-mapped comment record that also serves as a list item and as a support target. Server
 * fields such as anonymous, location, vote, del and shineUrl have no setter, while ids, content,
 * counts, users, replies and view flags do. getPostId and getSupportGalaxyId supply the two keys
 * the support interface asks for.
 */
package com.netease.nr.biz.reader.detail.beans;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.List;

/**
 * One comment under a reader post. Replies sit in subComments; user and quoteUser are filled in
 * by the presenters from the response's users map (by userId and quoteUserId). recommendId and
 * upCommentId are set locally, as are the expanded/unfolded view states.
 */
public class ReaderCommentBean implements IGsonBean, IPatchBean, IListBean, SupportItem {

    private String commentId;
    private String userId;
    /**
     * Read-only flags from the response: whether the comment is anonymous and, further down,
     * whether it is marked deleted; no setter changes either.
     */
    private boolean anonymous;
    private String content;
    private String createTime;
    private String location;
    /**
     * replyCount has a setter and can be changed on the bean, unlike vote, which only the parser
     * sets.
     */
    private int replyCount;
    private int vote;
    private boolean del;
    private String parentId;
    private String upCommentId;
    private String quoteUserId;
    /**
     * Part of the support key built by getPostId; if it is left null, the key starts with the text
     * null, as in null_42.
     */
    private String recommendId;
    private String docId;
    private String shineUrl;
    /**
     * Device and extension data reuse the nested beans of CommentSingleBean; only ext can be
     * replaced through a setter.
     */
    private CommentSingleBean.DeviceInfo deviceInfo;
    private CommentSingleBean.CommentExtBean ext;
    /**
     * Nested replies of the same type; the list is null when the response has no such key, so
     * check it before iterating.
     */
    private List<ReaderCommentBean> subComments;
    private ReaderCommentResponse.UserInfo user;
    private ReaderCommentResponse.UserInfo quoteUser;
    /**
     * Support state and count are mutable, so both can be updated on the bean itself.
     */
    private boolean supported;
    private int supportNum;
    /**
     * Two independent view flags, both false after parsing unless the response carries them;
     * neither setter touches the other.
     */
    private boolean expanded;
    private boolean unfolded;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return location;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getVote() {
        return vote;
    }

    public boolean isDel() {
        return del;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUpCommentId() {
        return upCommentId;
    }

    public void setUpCommentId(String upCommentId) {
        this.upCommentId = upCommentId;
    }

    public String getQuoteUserId() {
        return quoteUserId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getShineUrl() {
        return shineUrl;
    }

    public CommentSingleBean.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public CommentSingleBean.CommentExtBean getExt() {
        return ext;
    }

    public void setExt(CommentSingleBean.CommentExtBean ext) {
        this.ext = ext;
    }

    public List<ReaderCommentBean> getSubComments() {
        return subComments;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show up here too.
     */
    public void setSubComments(List<ReaderCommentBean> subComments) {
        this.subComments = subComments;
    }

    public ReaderCommentResponse.UserInfo getUser() {
        return user;
    }

    public void setUser(ReaderCommentResponse.UserInfo user) {
        this.user = user;
    }

    public ReaderCommentResponse.UserInfo getQuoteUser() {
        return quoteUser;
    }

    public void setQuoteUser(ReaderCommentResponse.UserInfo quoteUser) {
        this.quoteUser = quoteUser;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isUnfolded() {
        return unfolded;
    }

    public void setUnfolded(boolean unfolded) {
        this.unfolded = unfolded;
    }

    /**
     * Supports are keyed by post and comment: "recommendId_commentId".
     */
    @Override
    public String getPostId() {
        // String concatenation does not throw on null parts: recommendId r1 and commentId 42 give
        // r1_42, and a missing commentId gives r1_null.
        return recommendId + "_" + commentId;
    }

    @Override
    public String getSupportGalaxyId() {
        // The statistics id is the bare comment id, without the post prefix getPostId adds, so the
        // two keys differ for the same comment.
        return commentId;
    }
}
