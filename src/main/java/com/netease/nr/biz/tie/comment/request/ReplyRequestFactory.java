/*
 * Parsed comment request factory reporting type 2 with the default title.
 */
package com.netease.nr.biz.tie.comment.request;

import android.content.Context;

public class ReplyRequestFactory extends ParsedCommentRequestFactory {
    public ReplyRequestFactory(Context context) {
        super(context);
    }

    @Override
    public int getType() {
        return 2;
    }
}
