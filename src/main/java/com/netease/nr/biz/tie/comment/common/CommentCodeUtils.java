package com.netease.nr.biz.tie.comment.common;

/**
 * Reads the codes the comment server answers with.
 */
public class CommentCodeUtils {

    public static boolean isForbiddenCode(String code) {
        return CommentErrorCodes.isForbiddenCode(code);
    }

    /**
     * True when the code is one the server sends for a thread whose comments are closed (封评);
     * the comment list then closes its comments.
     */
    public static boolean isSuccess(String code) {
        return CommentErrorCodes.isForbiddenCode(code);
    }
}
