/*
 * Classifies server result codes, given as strings, by matching them against fixed lists; a null
 * code matches nothing because each test calls equals on the literal.
 */
package com.netease.nr.biz.tie.comment.common;

public class CommentErrorCodes {

    public static boolean isForbiddenCode(String code) {
        return "-6".equals(code)
                || "40402".equals(code)
                || "1070003".equals(code)
                || "1070002".equals(code);
    }

    /**
     * Comments of the thread are closed (the same codes as isForbiddenCode).
     */
    public static boolean isClosed(String code) {
        return isForbiddenCode(code);
    }

    /**
     * Also true for "-11", on top of the four forbidden codes.
     */
    public static boolean isForbiddenOrBannedCode(String code) {
        return "-11".equals(code)
                || isForbiddenCode(code);
    }
}
