package com.netease.nr.biz.tie.comment.common;

/**
 * State of a thread's comments, read from the code of a comment response.
 */
public class CommentStatus {

    /**
     * True when the code says the thread's comments are closed.
     */
    public static boolean isClosed(String code) {
        return CommentErrorCodes.isForbiddenCode(code);
    }
}
