/*
 * Analytics event that records where a user-profile entry was opened from. The constructor stores
 * one source label, usually one of the string constants below, and getEventId gives the fixed
 * identifier that the BaseColumnEvent superclass uses for this event type.
 */
package com.netease.newsreader.common.galaxy.constants;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class ProfileEntryEvent extends BaseColumnEvent {

    public static final String GALAXY_FROM_RECOMMEND = "推荐";
    public static final String GALAXY_FROM_FOCUS_LIST = "关注列表";
    public static final String GALAXY_FROM_FOCUSED_LIST = "被关注列表";
    public static final String GALAXY_FROM_MSG_REVIEW = "我的消息评论我的";
    public static final String GALAXY_FROM_MSG_SUPPORT = "我的消息赞我的";
    public static final String GALAXY_FROM_READER_COMMENT = "评论区";
    public static final String GALAXY_FROM_SEARCH = "搜索列表";
    public static final String GALAXY_FROM_COMMENT_DETAIL = "跟帖详情页";

    public static final String GALAXY_FROM_VIPER_PIC = "图片页";
    public static final String GALAXY_FROM_NEWS_PAGE = "正文页用户推荐";
    public static final String GALAXY_FROM_READER_HOT_LIST = "热门列表推荐人模块";
    public static final String GALAXY_FROM_READER_RECOMMEND_LIST = "推荐人列表";
    public static final String GALAXY_FROM_LIST = "栏目列表";

    public static final String GALAXY_FROM_SEARCH_RECOMMEND = "推荐关注列表";
    /**
     * Empty source label, for entries whose origin is not tagged.
     */
    public static final String GALAXY_FROM_EMPTY = "";

    /**
     * Being final, and named serialVersionUID, it is left out by GalaxyBeanMapper.toMap, so it
     * never becomes an event parameter.
     */
    static final long serialVersionUID = -4902379643688618319L;

    /**
     * If the event is turned into a map by GalaxyBeanMapper.toMap, this non-final field appears
     * under the key "from", but only when it is not null or empty.
     */
    private String from;

    public ProfileEntryEvent(String from) {
        this.from = from;
    }

    @Override
    protected String getEventId() {
        return "PROFILE_ENTRY";
    }
}
