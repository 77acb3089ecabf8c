package com.netease.nr.biz.tie.comment.common;

/**
 * Listener of a comment bar that only cares about the bar being tapped (the input opens) and the
 * input being closed.
 */
public abstract class CommentListener extends Follow {

    public abstract void onCommentClick();

    public abstract void onCloseClick();

    @Override
    public void onKeyboardOpen() {
        onCommentClick();
    }

    @Override
    public void onKeyboardClose() {
        onCloseClick();
    }
}
