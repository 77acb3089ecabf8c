package com.netease.nr.biz.reader.detail.util;

/**
 * Reply display limits of the reader comment lists.
 */
public class ReaderConfig {

    /**
     * Replies shown under a folded comment.
     */
    public static final int MAX_FOLDED_REPLIES = 3;

    /**
     * Replies the detail page unfolds in place; more open the comment list page.
     */
    public static final int MAX_INLINE_REPLY_COUNT = 10;

    /**
     * Replies the reply box lists before its "more" row.
     */
    public static final int SHOWN_REPLY_COUNT = 3;

    /**
     * Above this many replies the "more" row shows the total instead of the rest.
     */
    public static final int TOTAL_REPLY_THRESHOLD = 99;
}
