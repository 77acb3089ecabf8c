/*
 * Owns the comment input layout of a page and keeps the activity, the data object of type T and
 * the caller's hint. Subclasses supply the input callback and fill the data.
 */
package com.netease.nr.biz.tie.comment.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.nr.biz.tie.comment.common.CommentInputContract;
import com.netease.nr.biz.tie.comment.common.CommentInputLayout;

import org.jetbrains.annotations.NotNull;

public abstract class BaseCommentController<T> {
    protected FragmentActivity activity;
    protected CommentInputLayout commentLayout;
    protected T data;
    protected String hint;

    public BaseCommentController(FragmentActivity activity, ViewGroup parent, int layout) {
        this(activity, parent, layout, 6);
    }

    public BaseCommentController(FragmentActivity activity, ViewGroup parent, int layout, int source) {
        this.activity = activity;
        // createInputCallback() runs here, inside the base constructor, before any subclass field
        // is assigned. An implementation must not rely on subclass state while building the
        // callback.
        commentLayout = new CommentInputLayout(activity, parent, layout, source, createInputCallback());
    }

    public T getData() {
        return data;
    }

    public void setHint(String hint) {
        this.hint = hint;
        commentLayout.setHint(this.hint);
    }

    @NotNull
    protected abstract CommentInputLayout.CommentInputCallback createInputCallback();


    public CommentInputLayout getCommentLayout() {
        return commentLayout;
    }


    public Context getContext() {
        return activity;
    }
}
