/*
 * Holds mutable draft state for a comment: a selected flag, a pending flag and the text. reset
 * clears all three back to false, false and the empty string, and the length limit is a fixed
 * value that is only read.
 */
package com.netease.nr.biz.comment.beans;

public class CommentDraftState {
    private boolean selected = false;
    private boolean pending = false;

    /**
     * Starts as the empty string rather than null, so getText returns null only if setText was
     * given null.
     */
    private String text = "";

    /**
     * Fixed at 20 for every instance and not changed by reset; callers read it through
     * getMaxLength.
     */
    private final int maxLength = 20;

    public CommentDraftState() {

    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void reset() {
        selected = false;
        pending = false;
        text = "";
    }

    public int getMaxLength() {
        return maxLength;
    }
}
