/*
 * Holds the type and title of the source of a video list. It classifies the type by comparing it
 * with localized string resources, or by checking for rank data. Static helpers format titles from
 * an id with string resources. Every lookup goes through BaseApplication.getInstance(), so the
 * application instance must exist before any method here is called.
 */
package com.netease.newsreader.newarch.video.list.main;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.newarch.news.list.video.list.VideoListUtils;
import com.netease.nr.base.activity.BaseApplication;

/**
 * 视频列表来源信息封装
 */
public class VideoListInfo {

    private String type;
    /**
     * Stays null until setTitle is called. After that it is never empty.
     */
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // A null or empty title is replaced with a default string resource.
        this.title = TextUtils.isEmpty(title) ? BaseApplication.getInstance().getString(R.string.a44) : title;
    }

    /**
     * 是否为关注类型
     * */
    public boolean isFocusType() {
        // The resource string is the receiver of equals, so a null type gives false rather than a
        // NullPointerException.
        return BaseApplication.getInstance().getString(R.string.a46).equals(type);
    }

    /**
     * 是否为热点类型
     * */
    public boolean isHotType() {
        return BaseApplication.getInstance().getString(R.string.a47).equals(type);
    }

    /**
     * A rank list: the column of this type has rank data configured.
     */
    public boolean isRankList() {
        // The list counts as a rank list exactly when VideoListUtils returns non-empty rank data
        // for this type.
        return CollectionUtils.isNotEmpty(VideoListUtils.loadRankByColumn(type));
    }

    public boolean isVideoRank() {
        // Same answer as isRankList.
        return isRankList();
    }

    /**
     * 是否为本地类型
     * */
    public boolean isLocalType() {
        return BaseApplication.getInstance().getString(R.string.a48).equals(type);
    }

    public static String buildFocusTitle(String id) {
        // The id is inserted as the format argument of the string resource. buildHotTitle and
        // buildLocalTitle work the same way with their own resources.
        return BaseApplication.getInstance().getString(R.string.a4a, id);
    }

    public static String buildHotTitle(String id) {
        return BaseApplication.getInstance().getString(R.string.a3z, id);
    }

    public static String buildLocalTitle(String id) {
        return BaseApplication.getInstance().getString(R.string.a31, id);
    }

    public static String getLocalTypeName() {
        // Returns the same resource that isLocalType compares the type with.
        return BaseApplication.getInstance().getString(R.string.a48);
    }

    public static String getHotTypeName() {
        return BaseApplication.getInstance().getString(R.string.a47);
    }

}
