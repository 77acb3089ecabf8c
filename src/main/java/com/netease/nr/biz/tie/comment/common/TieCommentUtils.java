package com.netease.nr.biz.tie.comment.common;

import android.content.Context;

import com.netease.nr.biz.tie.commentbean.CommentLockBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.Map;

/**
 * Comment helpers the comment list uses, over CommentUtils.
 */
public class TieCommentUtils {

    /**
     * The doc part of a post id (docId_commentId).
     */
    public static String getFirstPart(String postId) {
        return CommentUtils.getFirstPart(postId);
    }

    /**
     * The share of a comment is told to the comment server for its thread.
     */
    public static void recordShare(String boardId, String postId) {
        CommentUtils.sendThreadRequest(boardId, postId);
    }

    /**
     * Skip id of a shared comment: the comment part of its post id.
     */
    public static String getShareSkipId(String postId) {
        return CommentUtils.getSecondPart(postId);
    }

    /**
     * Whether the float ad is shown on comment pages opened from this kind of content.
     */
    public static boolean isFloatAdEnabled(String eventFrom) {
        return CommentUtils.isSupportedContentType(eventFrom);
    }

    public static String signReportParams(String postId, String boardId, String threadId, String reportType,
                                          String userID, String info, String title) {
        return CommentUtils.signReportParams(postId, boardId, threadId, reportType, userID, info, title);
    }

    /**
     * Dislikes (踩) the comment.
     */
    public static boolean unsupport(Context context, CommentSingleBean bean) {
        return CommentUtils.againstComment(context, bean);
    }

    public static CommentLockBean parseLockBean(Map<String, Object> threadMap) {
        return CommentUtils.parseLockBean(threadMap);
    }
}
