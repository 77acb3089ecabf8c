/*
 * A MyTextView subclass with no behaviour of its own. Its attach override only forwards to the
 * parent class, which decides what happens on attach.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.util.AttributeSet;

public class MoreTextView extends MyTextView {

    public MoreTextView(Context context) {
        super(context);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }
}
