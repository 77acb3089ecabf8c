package com.netease.nr.biz.tie.comment.common;

/**
 * Comment input events with empty defaults, so a listener overrides only the ones it needs.
 */
public abstract class Follow implements CommentInputContract.CommentInputEvents {

    @Override
    public void onKeyboardOpen() {
    }

    @Override
    public void onKeyboardClose() {
    }

    @Override
    public void onSendClick() {
    }

    @Override
    public void onEmojiClick() {
    }

    @Override
    public void onPicClick() {
    }

    @Override
    public void onTopicClick() {
    }

    @Override
    public void onTextChanged() {
    }
}
