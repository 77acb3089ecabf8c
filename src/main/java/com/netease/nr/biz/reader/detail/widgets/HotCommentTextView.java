package com.netease.nr.biz.reader.detail.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * Shows a hot comment's text under a list item: one line in the small style, up to two lines
 * otherwise, cut with an ellipsis at the end.
 */
public class HotCommentTextView extends MyTextView {

    public HotCommentTextView(Context context) {
        super(context);
    }

    public HotCommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotCommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComment(String comment, boolean isSmall) {
        setMaxLines(isSmall ? 1 : 2);
        setEllipsize(TextUtils.TruncateAt.END);
        setText(comment);
    }

    public void bindContent(String comment, boolean isSmall) {
        setComment(comment, isSmall);
    }
}
