/*
 * Assigns the integer type codes used by each list, laid out in blocks of 64 starting at 1. Each
 * block start is the previous start plus 64. The root codes are 1 and 2, the first group starts at
 * 65, the second at 129, the third at 193, the fourth block at 257 has no named codes, the fifth
 * starts at 321 and the sixth at 385. The list constants then alias these codes, and isInTypeRange
 * tests membership in the fifth block.
 */
package com.netease.newsreader.newarch.news.list.base;

/**
 * 列表 Item 对应类型码
 */

public class NewsItemTypeCodes {

    /**
     * Every code below derives from these two values, so changing either shifts all of them. Each
     * field must stay after the fields its initializer reads, since reading a later static field
     * by simple name there does not compile.
     */
    private static int TYPE_GROUP_SIZE = 64;
    private static int TYPE_BASE = 1;

    /**
     * TYPE_ROOT is final but initialized from a non-final field, so it is not a compile-time
     * constant.
     */
    public final static int TYPE_ROOT = TYPE_BASE;
    public final static int TYPE_ROOT_NEXT = TYPE_ROOT + 1;

    private static int TYPE_GROUP_START = TYPE_BASE + TYPE_GROUP_SIZE;
    public final static int TYPE_GROUP_START_ID = TYPE_GROUP_START;
    public final static int TYPE_GROUP_START_ID_1 = TYPE_GROUP_START_ID + 1;
    public final static int TYPE_GROUP_START_ID_2 = TYPE_GROUP_START_ID_1 + 1;
    public final static int TYPE_GROUP_START_ID_3 = TYPE_GROUP_START_ID_2 + 1;
    public final static int TYPE_GROUP_START_ID_4 = TYPE_GROUP_START_ID_3 + 1;

    private static int TYPE_SECOND_GROUP_START = TYPE_GROUP_START + TYPE_GROUP_SIZE;
    /**
     * From here on the public codes are not final, so they are not constant expressions and cannot
     * serve as switch case labels.
     */
    public static int TYPE_SECOND_GROUP_ID = TYPE_SECOND_GROUP_START;

    private static int TYPE_THIRD_GROUP_START = TYPE_SECOND_GROUP_START + TYPE_GROUP_SIZE;
    public static int TYPE_THIRD_GROUP_ID = TYPE_THIRD_GROUP_START;
    private static int TYPE_FOURTH_GROUP_START = TYPE_THIRD_GROUP_START + TYPE_GROUP_SIZE;
    /**
     * TYPE_THIRD_GROUP_ID_ALT equals TYPE_THIRD_GROUP_ID, both 193, and numbering continues from
     * it as 194, 195 and 196.
     */
    public static int TYPE_THIRD_GROUP_ID_ALT = TYPE_THIRD_GROUP_START;
    public static int TYPE_THIRD_GROUP_ID_1 = TYPE_THIRD_GROUP_ID_ALT + 1;
    public static int TYPE_THIRD_GROUP_ID_2 = TYPE_THIRD_GROUP_ID_1 + 1;
    public static int TYPE_THIRD_GROUP_ID_3 = TYPE_THIRD_GROUP_ID_2 + 1;

    private static int TYPE_FIFTH_GROUP_START = TYPE_FOURTH_GROUP_START + TYPE_GROUP_SIZE;
    /**
     * Fifth group: 321 for the base id, then 322 through 337 for ID_1 to ID_16.
     */
    public static int TYPE_FIFTH_GROUP_ID = TYPE_FIFTH_GROUP_START;
    public static int TYPE_FIFTH_GROUP_ID_1 = TYPE_FIFTH_GROUP_ID + 1;
    public static int TYPE_FIFTH_GROUP_ID_2 = TYPE_FIFTH_GROUP_ID_1 + 1;
    public static int TYPE_FIFTH_GROUP_ID_3 = TYPE_FIFTH_GROUP_ID_2 + 1;
    public static int TYPE_FIFTH_GROUP_ID_4 = TYPE_FIFTH_GROUP_ID_3 + 1;
    public static int TYPE_FIFTH_GROUP_ID_5 = TYPE_FIFTH_GROUP_ID_4 + 1;
    public static int TYPE_FIFTH_GROUP_ID_6 = TYPE_FIFTH_GROUP_ID_5 + 1;
    public static int TYPE_FIFTH_GROUP_ID_7 = TYPE_FIFTH_GROUP_ID_6 + 1;
    public static int TYPE_FIFTH_GROUP_ID_8 = TYPE_FIFTH_GROUP_ID_7 + 1;
    public static int TYPE_FIFTH_GROUP_ID_9 = TYPE_FIFTH_GROUP_ID_8 + 1;
    public static int TYPE_FIFTH_GROUP_ID_10 = TYPE_FIFTH_GROUP_ID_9 + 1;
    public static int TYPE_FIFTH_GROUP_ID_11 = TYPE_FIFTH_GROUP_ID_10 + 1;
    public static int TYPE_FIFTH_GROUP_ID_12 = TYPE_FIFTH_GROUP_ID_11 + 1;
    public static int TYPE_FIFTH_GROUP_ID_13 = TYPE_FIFTH_GROUP_ID_12 + 1;
    public static int TYPE_FIFTH_GROUP_ID_14 = TYPE_FIFTH_GROUP_ID_13 + 1;
    public static int TYPE_FIFTH_GROUP_ID_15 = TYPE_FIFTH_GROUP_ID_14 + 1;
    public static int TYPE_FIFTH_GROUP_ID_16 = TYPE_FIFTH_GROUP_ID_15 + 1;

    private static int TYPE_SIXTH_GROUP_START = TYPE_FIFTH_GROUP_START + TYPE_GROUP_SIZE;
    /**
     * Sixth group: 385, 386 and 387; ID_2 has no alias below.
     */
    public static int TYPE_SIXTH_GROUP_ID = TYPE_SIXTH_GROUP_START;
    public static int TYPE_SIXTH_GROUP_ID_1 = TYPE_SIXTH_GROUP_ID + 1;
    public static int TYPE_SIXTH_GROUP_ID_2 = TYPE_SIXTH_GROUP_ID_1 + 1;

    /**
     * 各列表的类型码（getLayoutResId），取自上面各组：视频列表用根类型；第五组前16个为可读模式的新闻列表
     * （isInTypeRange），其余各列表各占一个。
     */
    public static int VIDEO_LIST = TYPE_ROOT;
    public static int VIDEO_COLUMN = TYPE_ROOT_NEXT;

    public static int LIVE_LIST = TYPE_GROUP_START_ID;
    public static int LIVE_HOT_LIST = TYPE_GROUP_START_ID_1;
    public static int LIVE_CLASSIFY = TYPE_GROUP_START_ID_2;
    public static int BOOK_LIST = TYPE_GROUP_START_ID_3;
    public static int PHOTO_SET = TYPE_GROUP_START_ID_4;

    public static int TYPE_MOTIF = TYPE_SECOND_GROUP_ID;

    /**
     * MAIN_TOP is 193, the same value as TYPE_THIRD_GROUP_ID.
     */
    public static int MAIN_TOP = TYPE_THIRD_GROUP_ID_ALT;
    public static int MAIN_TOP_NEWS = TYPE_THIRD_GROUP_ID_1;
    public static int SUBS_LIST = TYPE_THIRD_GROUP_ID_2;
    public static int TIE_RANK = TYPE_THIRD_GROUP_ID_3;

    /**
     * HEADLINE at 321 through RECOMMEND_LIST at 336 are the codes isInTypeRange accepts.
     */
    public static int HEADLINE = TYPE_FIFTH_GROUP_ID;
    public static int TYPE_HOME = TYPE_FIFTH_GROUP_ID_1;
    public static int TYPE_FINANCE = TYPE_FIFTH_GROUP_ID_2;
    public static int TYPE_HOUSE = TYPE_FIFTH_GROUP_ID_3;
    public static int TYPE_CAR = TYPE_FIFTH_GROUP_ID_4;
    public static int TYPE_LOCAL = TYPE_FIFTH_GROUP_ID_5;
    public static int TYPE_HOT = TYPE_FIFTH_GROUP_ID_6;
    public static int SPORTS_LIST = TYPE_FIFTH_GROUP_ID_7;
    public static int TYPE_ENTERTAINMENT = TYPE_FIFTH_GROUP_ID_8;
    public static int TYPE_CSL_LIST = TYPE_FIFTH_GROUP_ID_9;
    public static int SUBS = TYPE_FIFTH_GROUP_ID_10;
    public static int TYPE_WAP_PORTAL = TYPE_FIFTH_GROUP_ID_11;
    public static int SEGMENT_LIST = TYPE_FIFTH_GROUP_ID_12;
    public static int LAYOUT_RES_ID = TYPE_FIFTH_GROUP_ID_13;
    public static int FOLLOW_COLUMN = TYPE_FIFTH_GROUP_ID_14;
    public static int RECOMMEND_LIST = TYPE_FIFTH_GROUP_ID_15;
    public static int TYPE_TOPIC_SPECIAL = TYPE_FIFTH_GROUP_ID_16;

    public static int LAYOUT_TAB_INFO = TYPE_SIXTH_GROUP_ID;
    public static int LAYOUT_SPORTS_TAB = TYPE_SIXTH_GROUP_ID_1;

    public static boolean isInTypeRange(int itemType) {
        // The lower bound is inclusive and the upper exclusive, so 321 through 336 pass, while
        // TYPE_TOPIC_SPECIAL at 337 does not. Code 320 and every sixth-group code fail as well.
        return itemType >= TYPE_FIFTH_GROUP_START && itemType < TYPE_FIFTH_GROUP_ID_16;
    }
}
