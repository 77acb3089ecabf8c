package com.netease.nr.biz.tie.comment.common;

import com.netease.nr.biz.tie.commentbean.CommentCountResultBean;

/**
 * Comment count of a thread as shown on the comment bar.
 */
public class CommentCounts {

    public static int getCount(CommentCountResultBean result) {
        return result == null ? 0 : Math.max(0, result.getCmtCount());
    }
}
