/*
 * Holds one follow or unfollow for the FOLLOWX event: whom it targets (userid, usertype), where it
 * started (from, with the FROM_ constants as labels) and which source it belongs to (tid, ename,
 * content_id). It also records the action, with ACTION_FOLLOW and ACTION_REMOVE as the supplied
 * values. The constructor sets every field, and plain getters and setters let a caller read or
 * replace any of them afterwards. No send filter or priority is overridden.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class FollowEvent extends BaseColumnEvent {

    /**
     * Labels for the from field, one per screen. They are sent as their literal Chinese text, so
     * editing one changes the reported value, and existing data keeps the old text.
     */
    public static final String FROM_SUBS = "关注示例号";
    public static final String FROM_HOMEPAGE = "用户主页";
    public static final String FROM_PROFILE = "个人主页-相关推荐";
    public static final String FROM_NEWSPAGE = "文章";
    public static final String FROM_NEWSPAGE_REC_MOTIF = "文章相关主题";
    public static final String FROM_NEWSPAGE_REC_MOTIF_HOT = "文章热门主题";
    public static final String FROM_VIDEO = "视频";
    public static final String FROM_VIDEO_LIST = "列表";
    public static final String FROM_LIST_PAGE = "列表页";
    public static final String FROM_RECOMMEND = "推荐";
    public static final String FROM_LIST = "栏目列表";
    public static final String FROM_LIVE = "直播";
    public static final String FROM_READER_SEARCH_LIST = "搜索列表";
    public static final String FROM_READER_SEARCH_RECOMMEND_LIST = "推荐关注列表";
    public static final String FROM_SOURCE_LIST = "源列表";
    public static final String FROM_SHORT_VIDEO = "小视频";
    public static final String FROM_READER_DETAIL = "行为详情页";
    public static final String FROM_AGGREGATE_ALBUM = "视频播单";
    public static final String FROM_SEARCH_MORE = "搜索查看更多列表";
    public static final String FROM_VIPER_PIC = "图片页";
    public static final String FROM_SELF_FOLLOW_LIST = "我的关注列表";
    public static final String FROM_OTHER_FOLLOW_LIST = "ta的关注列表";
    public static final String FROM_SELF_FOLLOWER_LIST = "我的被关注列表";
    public static final String FROM_OTHER_FOLLOWER_LIST = "ta的被关注列表";
    /**
     * Values for action; the field itself accepts any string, including null.
     */
    public static final String ACTION_FOLLOW = "follow";
    public static final String ACTION_REMOVE = "remove";

    static final long serialVersionUID = -8841964393616964828L;
    /**
     * 从哪里来关注，follow来源，如用户主页，个人主页，文章，视频，搜索
     */
    private String from;
    /**
     * 被关注人id
     */
    private String userid;
    /**
     * 行为，follow:关注 ，remove:取消关注
     */
    private String action;
    /**
     * 被关注人类型
     */
    private String usertype;

    /**
     * 关注源业务的tid
     */
    private String tid;

    /**
     * 关注源业务的ename
     */
    private String ename;

    /**
     * 从哪里来关注内容id
     */
    private String content_id;

    /**
     * Parameter order differs from field order: tid and ename come before usertype and action.
     * Since all seven are strings, swapped arguments compile silently, so pass them as (from,
     * userid, tid, ename, usertype, action, content_id).
     */
    public FollowEvent(String from, String userid, String tid, String ename, String usertype, String action, String content_id) {
        this.from = from;
        this.userid = userid;
        this.action = action;
        this.usertype = usertype;
        this.tid = tid;
        this.ename = ename;
        this.content_id = content_id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    /**
     * Exposes the content_id field under a camel-case accessor name; the stored field keeps its
     * underscore.
     */
    public String getContentId() {
        return content_id;
    }

    public void setContentId(String content_id) {
        this.content_id = content_id;
    }

    @Override
    protected String getEventId() {
        return "FOLLOWX";
    }
}
