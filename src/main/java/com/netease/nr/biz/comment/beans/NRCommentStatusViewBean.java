/*
 * Describes a status row for the comment list: whether it shows loading, empty or error, how its
 * height is chosen, the image and text resources for the empty case, and whether its button is
 * hidden. A new instance starts in the empty state, with the default image and string resources
 * and height type 0, full screen.
 */
package com.netease.nr.biz.comment.beans;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.netease.news.lite.R;

/**
 * 评论页状态view的data bean
 */
public class NRCommentStatusViewBean extends NRBaseCommentBean {
    /*-----------------------------------status view 状态类型----------------------------------*/
    public static final int TYPE_STATUS_LOADING = 0;
    /**
     * These status codes, 0 to 2, go into mStatusType. setStatusType accepts any int, so a value
     * outside these three is kept unchecked.
     */
    public static final int TYPE_STATUS_EMPTY = 1;
    public static final int TYPE_STATUS_ERROR = 2;

    /*--------------------------------status view 高度类型--------------------------------*/
    public static final int VIEW_HEIGHT_FULL_SCREEN = 0;
    /**
     * These codes match the 0, 1 and 2 listed in the comments on mViewHeightType below.
     */
    public static final int VIEW_HEIGHT_FIXED_SIZE = 1;
    public static final int VIEW_HEIGHT_SPECIFIC = 2;

    @DrawableRes
    private int mEmptyViewImageRes = R.drawable.alv;
    @StringRes
    private int mEmptyViewStringRes = R.string.ad_;
    /**
     * Starts as TYPE_STATUS_EMPTY rather than loading, so an unconfigured bean reports the empty
     * state.
     */
    private int mStatusType = TYPE_STATUS_EMPTY;
    //0: 占满全屏
    //1: 占固定大小
    //2: 自定义大小
    private int mViewHeightType;
    /**
     * A pixel-free plain int kept next to the height type; it stays 0 until setViewHeight is
     * called.
     */
    private int mViewHeight;
    //是否隐藏按钮
    private boolean hideButton;


    public boolean isHideButton() {
        return hideButton;
    }

    public void setHideButton(boolean hideButton) {
        this.hideButton = hideButton;
    }

    public int getViewHeightType() {
        return mViewHeightType;
    }

    public void setViewHeightType(int viewHeightType) {
        this.mViewHeightType = viewHeightType;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public void setViewHeight(int height) {
        this.mViewHeight = height;
    }

    public int getEmptyViewImageRes() {
        return mEmptyViewImageRes;
    }

    public void setEmptyViewImageRes(int emptyViewImageRes) {
        this.mEmptyViewImageRes = emptyViewImageRes;
    }

    public int getEmptyViewStringRes() {
        return mEmptyViewStringRes;
    }

    public void setEmptyViewStringRes(int emptyViewStringRes) {
        this.mEmptyViewStringRes = emptyViewStringRes;
    }

    public int getStatusType() {
        return mStatusType;
    }

    public void setStatusType(int statusType) {
        this.mStatusType = statusType;
    }

    /**
     * Returns an empty string rather than null, so callers can use the result without a null
     * check.
     */
    @Override
    public CharSequence getGroupTitle() {
        return "";
    }
}
