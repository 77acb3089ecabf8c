/*
 * Holds the pixel sizes used by comment layouts, each converted once from dp with the
 * application's resources. Also holds the special comment id strings and the enums for list kinds,
 * group types and entry sources.
 */
package com.netease.nr.biz.comment.common;

import com.netease.nr.base.activity.BaseApplication;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class CommentsConfigs {
    /**
     * Every size is computed when the class first loads, so BaseApplication.getInstance() must
     * already return the running application. The int cast truncates: 3dp at a density of 2.75
     * gives 8.25, stored as 8px.
     */
    public static final int SMALL_MARGIN_3DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 3);
    public static final int AVATAR_SIZE_21DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 21);
    public static final int LIKE_AREA_WIDTH_52DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 52);
    public static final int TEXT_GAP_3DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 3);
    public static final int ITEM_GAP_11DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 11);
    public static final int PADDING_10DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 10);
    public static final int ICON_GAP_11DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 11);
    public static final int INNER_PADDING_10DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 10);
    public static final int MARGIN_20DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 20);
    public static final int TEXT_SIZE_14DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 14);
    public static final int DIVIDER_1DP = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 1);

    /**
     * Paddings of a comment row (left and right edges of its content, and of its footer, which
     * starts past the avatar), and of the quoted original in a floor row.
     */
    public static final int PADDING_LEFT = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 15);
    /**
     * The right padding mirrors the left one, 15dp.
     */
    public static final int PADDING_RIGHT = PADDING_LEFT;
    public static final int FOOTER_PADDING_LEFT = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 56);
    /**
     * The quoted original reuses the 10dp padding on both sides.
     */
    public static final int ORIG_PADDING_LEFT = PADDING_10DP;
    public static final int ORIG_PADDING_RIGHT = PADDING_10DP;
    /**
     * Each nested floor shifts by one FLOOR_LEVEL_OFFSET, the same step CommentUtils.buildPageBounds
     * uses for the floor frames.
     */
    public static final int FLOOR_LEVEL_OFFSET = SMALL_MARGIN_3DP;
    /**
     * Floor rows reuse 10dp above and below, and add the 3dp step as extra right padding.
     */
    public static final int FLOOR_PADDING_TOP = PADDING_10DP;
    public static final int FLOOR_PADDING_BOTTOM = PADDING_10DP;
    public static final int FLOOR_EXTRA_PADDING_RIGHT = SMALL_MARGIN_3DP;
    /**
     * Top and bottom margins of the "spread" (unfold) text, in its normal and small layouts.
     */
    public static final int SPREAD_MARGIN_VERTICAL = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 12);
    /**
     * The small layout halves the vertical spread margin, from 12dp to 6dp.
     */
    public static final int SPREAD_MARGIN_VERTICAL_SMALL = (int) DisplayUtils.dpToPx(
            BaseApplication.getInstance().getResources(), 6);

    /**
     * These ids are String objects, so compare them with equals rather than ==.
     */
    public static String NO_ID = "-1";
    public static String DELETED_ID = "-2";
    public static String ROOT_ID = "0";

    public enum Kind {
        OTHER,
        TOP,
        TOWER,
        HOT,
        NEW,
        TOWERS,
        MINE,
        REPLY,//回跟列表
        DIAMOND, //钻石列表
        GOLD, //金币列表
    }

    public static enum GroupType {
        TEXT,
        IMAGE;
    }

    public enum FromType {
        DOC,
        VEDIO,
        PICTURE,
        COMMENT,
        PUSH, //推送
        SCHEME
    }

}
