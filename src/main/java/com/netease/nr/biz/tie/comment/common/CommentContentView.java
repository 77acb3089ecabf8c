/*
 * Shows comment text that folds to a few lines when it is long, and shows or hides a linked view
 * to match. Setting text or changing the expanded state marks the view for a fresh measure.
 * onMeasure then measures with no line limit. If the text is longer than needExpandLineCount lines
 * and the view is not expanded, it clamps to expandLineCount lines, shows relativeView and
 * measures again; otherwise it hides relativeView.
 */
package com.netease.nr.biz.tie.comment.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * 负责评论内容的显示,控制折叠和展开状态
 */

public class CommentContentView extends MyTextView {

    /**
     * Lines kept while collapsed; applied only when the full text is longer than
     * needExpandLineCount.
     */
    private int expandLineCount = 5;
    /**
     * Collapse threshold. With the defaults, a 9-line comment is shown in full, while a 10-line
     * one is cut to 5 lines.
     */
    private int needExpandLineCount = 9;
    private boolean expanded;
    private boolean needsRemeasure;

    private View relativeView;

    public CommentContentView(Context context) {
        super(context);
    }

    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpandLineCount(int expandLineCount) {
        this.expandLineCount = expandLineCount;
    }

    public void setNeedExpandLineCount(int needExpandLineCount) {
        this.needExpandLineCount = needExpandLineCount;
    }

    public void setExpand(boolean expand) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        // Forces the next onMeasure through the full pass, so the clamp is re-evaluated for the
        // new state.
        needsRemeasure = true;
        requestLayout();
        invalidate();
    }

    public void setRelativeView(View relativeView) {
        this.relativeView = relativeView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pending change, the max-lines value from the last full pass stays in place, so
        // ordinary layouts skip the double measure; a GONE view keeps the flag set for later.
        if(!needsRemeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsRemeasure = false;
        // Lifts any earlier clamp so getLineCount counts the whole text.
        setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLineCount() > needExpandLineCount && !expanded) {
            setMaxLines(expandLineCount);
            if (relativeView != null) {
                relativeView.setVisibility(VISIBLE);
            }
            // Measures again so the reported height matches the clamped line count.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Short text, or an expanded view, leaves max lines unlimited and hides the linked view.
        if (relativeView != null) {
            relativeView.setVisibility(GONE);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Set before the text changes, so the layout it triggers re-checks whether the new text
        // should collapse.
        needsRemeasure = true;
        super.setText(text, type);
        requestLayout();
    }
}
