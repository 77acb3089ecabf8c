/*
 * Tab that is a plain TextView serving as its own tab view; it ignores pager scroll progress, so
 * only its selected state changes while paging.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SlidingTabTextView extends TextView implements TabItem{
    public SlidingTabTextView(Context context) {
        super(context);
    }

    public SlidingTabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getTabView() {
        return this;
    }

    @Override
    public void onScrolled(int position, float positionOffset) {
    }
}
