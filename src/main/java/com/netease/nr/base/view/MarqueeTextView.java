/*
 * Text view that always reports itself as focused, so marquee scrolling, which TextView runs only
 * for focused or selected views, keeps going without real focus.
 */
package com.netease.nr.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * A textview that uses the Marquee feature
 */
public class MarqueeTextView extends MyTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
