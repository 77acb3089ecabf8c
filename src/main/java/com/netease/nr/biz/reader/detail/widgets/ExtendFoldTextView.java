package com.netease.nr.biz.reader.detail.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tag fold text view that folds a text of moderate length less: a text of at most
 * extendLineCount lines keeps extendRatio of its lines while folded (never fewer than the
 * collapsed line count); longer texts fold to the collapsed line count.
 */
public class ExtendFoldTextView extends TagFoldTextView {

    private float extendRatio;
    private int extendLineCount;

    public ExtendFoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExtendFoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendFoldTextView setExtendRatio(float extendRatio) {
        this.extendRatio = extendRatio;
        return this;
    }

    public ExtendFoldTextView setExtendLineCount(int extendLineCount) {
        this.extendLineCount = extendLineCount;
        return this;
    }

    @Override
    protected int getShownLineCount(int lineCount) {
        int collapsed = super.getShownLineCount(lineCount);
        if (lineCount > extendLineCount) {
            return collapsed;
        }
        // e.g. ratio 0.5: a 13-line text shows 7 lines, an 8-line text the 5 collapsed lines
        return Math.max(collapsed, (int) Math.ceil(lineCount * extendRatio));
    }
}
