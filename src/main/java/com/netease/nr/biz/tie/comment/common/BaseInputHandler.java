package com.netease.nr.biz.tie.comment.common;

import android.graphics.drawable.Drawable;

/**
 * Base of the callbacks a comment controller gives its CommentInputLayout. A controller supplies
 * the hint and the submit; the rest are optional.
 */
public abstract class BaseInputHandler implements CommentInputLayout.CommentInputCallback {

    /**
     * Whether the reply target is known, so the input may open.
     */
    @Override
    public boolean hasContent() {
        return true;
    }

    /**
     * Icon shown in the input for a vote (PK) option, or null.
     */
    @Override
    public Drawable getVoteIcon() {
        return null;
    }

    /**
     * "Reply to ..." text shown instead of the hint, or empty when replying to the document.
     */
    @Override
    public String getReplyToText() {
        return "";
    }

    /**
     * Called each time the input opens, before it is shown.
     */
    @Override
    public void onInitialize() {
    }

    /**
     * Called when the input closes; text is the draft left in it.
     */
    @Override
    public void onClear(String text) {
    }
}
