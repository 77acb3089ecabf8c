/*
 * No-op CommentReplyListener whose prepare, result and reset callbacks all do nothing, for callers
 * that must pass a listener.
 */
package com.netease.nr.biz.tie.comment.controller;

public class EmptyCommentListener implements CommentReplyController.CommentReplyListener{
    @Override
    public void onPrepare() {

    }

    @Override
    public void onResult(boolean success, CommentData data) {

    }

    @Override
    public void onReset() {

    }
}
