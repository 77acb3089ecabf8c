/*
 * The Gson-mapped payload of a comment list response. It carries a string-keyed map of comments,
 * four lists of comment ids (new, hot, wonderful building and wonderful), thread info, a ranking
 * list, PK items and a cursor string. Every field has a plain getter and setter, and a field
 * missing from the JSON stays null.
 */
package com.netease.nr.biz.comment.beans;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;
import java.util.Map;

public class CommentListData implements IListBean {

    /**
     * Declared with Object values, so Gson fills each JSON object value as a generic map, not a
     * comment bean; callers must convert the entries themselves.
     */
    @SerializedName("comments")
    private Map<String, Object> comments;


    /**
     * Thread info whose data is itself an untyped string-keyed map.
     */
    @SerializedName("threadInfo")
    private CommentThreadInfoBean threadInfo;//评论信息Info

    @SerializedName("newListCommentIds")
    private List<String> newListCommentIds;//新评论cmtid列表

    @SerializedName("hotListCommentIds")
    private List<String> hotListCommentIds;//热评cmtid列表

    @SerializedName("wonderfulBuildingListCommentIds")
    private List<String> wonderfulBuildingListCommentIds;

    @SerializedName("wonderfulCommentIds")
    private List<String> wonderfulCommentIds;//精彩跟帖cmtid列表

    /**
     * Hot ranking data, the same type that HotRankResponseData carries as its payload.
     */
    @SerializedName("rankingList")
    private NRHotRankBean rankingList;

    /**
     * The same item class that CommentPKView renders on its cards.
     */
    @SerializedName("pkList")
    private List<CommentPKBean.CommentPKItemData> pkList;

    /**
     * Kept as a raw string; this class does not interpret it.
     */
    @SerializedName("cursor")
    private String cursor;

    public Map<String, Object> getComments() {
        return comments;
    }

    public void setComments(Map<String, Object> comments) {
        this.comments = comments;
    }

    public CommentThreadInfoBean getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(CommentThreadInfoBean threadInfo) {
        this.threadInfo = threadInfo;
    }

    public List<String> getNewListCommentIds() {
        return newListCommentIds;
    }

    public void setNewListCommentIds(List<String> newListCommentIds) {
        this.newListCommentIds = newListCommentIds;
    }

    public List<String> getHotListCommentIds() {
        return hotListCommentIds;
    }

    public void setHotListCommentIds(List<String> hotListCommentIds) {
        this.hotListCommentIds = hotListCommentIds;
    }

    public List<String> getWonderfulBuildingListCommentIds() {
        return wonderfulBuildingListCommentIds;
    }

    public void setWonderfulBuildingListCommentIds(List<String> wonderfulBuildingListCommentIds) {
        this.wonderfulBuildingListCommentIds = wonderfulBuildingListCommentIds;
    }

    public List<String> getWonderfulCommentIds() {
        return wonderfulCommentIds;
    }

    public void setWonderfulCommentIds(List<String> wonderfulCommentIds) {
        this.wonderfulCommentIds = wonderfulCommentIds;
    }

    public NRHotRankBean getRankingList() {
        return rankingList;
    }

    public void setRankingList(NRHotRankBean rankingList) {
        this.rankingList = rankingList;
    }

    public List<CommentPKBean.CommentPKItemData> getPkList() {
        return pkList;
    }

    public void setPkList(List<CommentPKBean.CommentPKItemData> pkList) {
        this.pkList = pkList;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
