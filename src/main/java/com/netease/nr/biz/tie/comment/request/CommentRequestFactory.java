/*
 * Base for factories that turn CommentData into a network request for sending a comment. Each
 * factory reports a numeric type and a title, and the default title is one fixed string resource.
 */
package com.netease.nr.biz.tie.comment.request;

import android.content.Context;

import com.netease.news.lite.R;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.biz.tie.comment.controller.CommentData;

public abstract class CommentRequestFactory {
    /**
     * Held for subclasses to resolve title strings.
     */
    final Context context;

    CommentRequestFactory(Context context) {
        this.context = context;
    }

    public abstract int getType();

    public String getTitle() {
        return context.getString(R.string.a1h);
    }

    public abstract ConfigRequest createRequest(CommentData commentData);
}
