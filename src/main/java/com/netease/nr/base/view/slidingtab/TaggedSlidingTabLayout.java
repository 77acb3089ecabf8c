/*
 * A sliding tab layout whose tabs are inflated from a layout holding a title, an icon and a bubble
 * text view. applyTagStyle walks the tab strip's current children and applies each color or
 * drawable resource to the matching child view through the device manager. Any resource passed as
 * 0 is skipped, and applyTheme2 calls it with fixed resources. createTabView and getTabTextView
 * both depend on every tab being a TabTitleLayout.
 */
package com.netease.nr.base.view.slidingtab;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.ui.slidetablayout.SlidingTabLayout;
import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.cm.ui.slidetablayout.TabTitleLayout;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;

/**
 * 带角标的tab
 */
public class TaggedSlidingTabLayout extends SlidingTabLayout implements Themeable {
    public TaggedSlidingTabLayout(Context context) {
        super(context);
    }

    public TaggedSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaggedSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme2() {
        // Only tabs that already exist are restyled. createTabView applies no style, so tabs made
        // later stay unstyled until this runs again.
        applyTagStyle(R.color.uy, R.drawable.gp, R.color.mu, R.color.b9, R.drawable.a3n);
    }

    //传入0表示不改样式
    public void applyTagStyle(@ColorRes int titleColorId, @DrawableRes int iconDrawableId, @ColorRes int indicatorColorId, @ColorRes int bubbleColorId, @DrawableRes int bubbleDrawableId) {
        final ThemeApplier applier = CommonManager.getInstance().getDeviceManager();

        // Does nothing when there is no tab strip.
        if (getTabStrip() != null) {
            int count = getTabStrip().getChildCount();
            for (int i = 0; i < count; i++) {
                View tabView = getTabStrip().getChildAt(i);
                if (tabView != null) {
                    TextView tv = (TextView) tabView.findViewById(android.support.compat.R.id.title);
                    if (titleColorId != 0) {
                        applier.setTextColor(tv, titleColorId);
                    }
                    if (indicatorColorId != 0) {
                        // Uses the color list's default color, so the indicator gets one color
                        // whatever its state.
                        getTabStrip().setSelectedIndicatorColor(
                                applier.getColorStateList(getContext(), indicatorColorId)
                                        .getDefaultColor());
                    }
                    // The icon and bubble are found by id inside each tab's inflated layout. Their
                    // resources are applied independently, so passing 0 for one keeps its current
                    // look.
                    View icon = tabView.findViewById(R.id.hn);
                    if (iconDrawableId != 0) {
                        applier.setViewBackground(icon, iconDrawableId);
                    }
                    TextView tabBubble = (TextView) tabView.findViewById(R.id.ho);
                    if (bubbleColorId != 0) {
                        applier.setTextColor(tabBubble, bubbleColorId);
                    }
                    if (bubbleDrawableId != 0) {
                        applier.setViewBackground((View) tabBubble, bubbleDrawableId);
                    }
                }
            }
        }
    }

    @Override
    public TabItem createTabView(Context context, int position) {
        // Inflates the tab from the given layout and tells TabTitleLayout which child id holds the
        // title. applyTagStyle looks up that same id.
        TabTitleLayout tab = new TabTitleLayout(context, R.layout.co, android.support.compat.R.id.title);
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return tab;
    }

    @Override
    public TextView getTabTextView(int position) {
        // The cast holds only because createTabView builds every tab as a TabTitleLayout.
        TabTitleLayout layout = (TabTitleLayout) getTabView(position);
        return layout.getTabTitleView();
    }
}
