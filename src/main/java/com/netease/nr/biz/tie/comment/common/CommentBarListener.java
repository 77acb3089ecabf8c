package com.netease.nr.biz.tie.comment.common;

/**
 * Listener of a comment bar: opening the input, a click on the bar, and the end of the list.
 */
public abstract class CommentBarListener extends Follow {

    public abstract void onInputOpen();

    public abstract void onFollowBarClick();

    public abstract void onListEnd();

    @Override
    public void onKeyboardOpen() {
        onInputOpen();
    }
}
