/*
 * Supplies the tab strip as a bare LinearLayout that hosts the tab views itself and draws no
 * moving indicator, since scroll updates are ignored.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.cm.ui.slidetablayout.TabStrip;

public class NRSlidingTabStrip extends LinearLayout implements TabStrip {
    
    public NRSlidingTabStrip(Context context) {
        super(context);
    }

    public NRSlidingTabStrip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Intentionally empty, so no strip-level indicator follows the scroll.
     */
    @Override
    public void setScrollPosition(int index, float positionOffset) {

    }

    @Override
    public ViewGroup getTabStripView() {
        return this;
    }
}
