/*
 * Parsed comment request factory of type 1. Its title switches between two string resources
 * according to the reply mode fixed at construction.
 */
package com.netease.nr.biz.tie.comment.request;

import android.content.Context;

import com.netease.news.lite.R;

public class ToggleCommentRequestFactory extends ParsedCommentRequestFactory {
    private boolean replyMode = false;

    public ToggleCommentRequestFactory(Context context, boolean replyMode) {
        super(context);
        this.replyMode = replyMode;
    }

    @Override
    public String getTitle() {
        return context.getString(replyMode ? R.string.a5_ : R.string.a15);
    }

    @Override
    public int getType() {
        return 1;
    }
}
