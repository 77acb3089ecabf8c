/*
 * Builds each tab as a single-line, all-caps text view, styled from the settings held by
 * SlidingTabLayout: text size, colors, background, typeface style, padding and margins. Themed
 * color and background resources are resolved through the device manager.
 */
package com.netease.nr.base.view.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.netease.cm.ui.slidetablayout.SlidingTabLayout;
import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.newsreader.common.CommonManager;

public class SimpleSlidingTabLayout extends SlidingTabLayout {


    public SimpleSlidingTabLayout(Context context) {
        super(context);
    }

    public SimpleSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected TabItem createTabView(Context context, int position) {
        SimpleSlidingTabView tab = new SimpleSlidingTabView(context);
        // With no top padding the text is centered both ways. Otherwise it is only centered
        // horizontally and sits at the top, so tabPaddingTop alone sets its height.
        if (tabPaddingTop == 0) {
            tab.setGravity(Gravity.CENTER);
        } else
            tab.setGravity(Gravity.CENTER_HORIZONTAL);
        if (textSize > 0) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (tabTextColors != null)
            tab.setTextColor(tabTextColors);
        // A themed color resource, when set, replaces the plain tabTextColors applied just above.
        if (tabTextColorResId > 0) {
            final ColorStateList csl = CommonManager.getInstance().getDeviceManager().getColorStateList(context, tabTextColorResId);
            tab.setTextColor(csl);
        }
        if (tabTextBgResId > 0)
            tab.setBackgroundResource(CommonManager.getInstance().getDeviceManager().getThemeDrawableRes(context, tabTextBgResId));
        if (tabStyle > 0) {
            tab.setTypeface(tab.getTypeface(), tabStyle);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Every tab after the first is spaced by tabGap. The first tab gets startMargin instead,
        // but only when startMargin is non-zero.
        if (position > 0)
            lp.leftMargin = tabGap;
        if (position == 0 && startMargin != 0)
            lp.leftMargin = startMargin;
        PagerAdapter adapter = getPagerAdapter();
        // The last tab gets endMargin only when an adapter is attached. With a single tab, both
        // startMargin and endMargin can apply to it.
        if (adapter != null && position == adapter.getCount() - 1 && endMargin != 0) {
            lp.rightMargin = endMargin;
        }

        tab.setLayoutParams(lp);
        tab.setAllCaps(true);
        tab.setMaxLines(1);
        // Bottom padding is always zero.
        tab.setPadding(tabPadding, tabPaddingTop, tabPadding, 0);
        return tab;
    }
}
