/*
 * Builds a sliding tab bar on top of AbsSlidingTabLayout. The constructor reads an optional title
 * text size and color list from XML, and createTabView uses them to style each SlidingTabView
 * placed in a plain NRSlidingTabStrip. bindTabView copies page titles from the pager adapter into
 * the tabs. onTabSelected notifies the optional extra listener before moving the ViewPager.
 * applyTheme2 re-applies the side shadow color and background, then forwards the theme to each tab
 * that is Themeable.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.R2;
import com.netease.cm.ui.slidetablayout.AbsSlidingTabLayout;
import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.cm.ui.slidetablayout.TabStrip;
import com.netease.cm.ui.slidetablayout.TabTitleLayout;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.resource.ResourceIds;

public class NRSlidingTabLayout extends AbsSlidingTabLayout implements Themeable {

    /**
     * Title size in pixels. It defaults to 15dp when the attribute is absent, and it stays 0 only
     * if no typed array was obtained.
     */
    protected int tabTextSize;

    private ColorStateList tabTextColors;

    private TabTitleLayout.OnItemSelectedListener tabClickListener2;

    public NRSlidingTabLayout(Context context) {
        this(context, null);
    }

    public NRSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R2.Styleable.NRSlidingTabLayout);

        // When the typed array is null, both fields keep 0 and null, so tabs keep their layout's
        // own text style.
        if (a != null) {
            tabTextSize = a.getDimensionPixelSize(ResourceIds.StyleableIds.NRSlidingTabLayout_nrTabViewTextSize, DensityUtils.dp2px(15f));
            tabTextColors = a.getColorStateList(ResourceIds.StyleableIds.NRSlidingTabLayout_nrTabViewTextColor);

            a.recycle();
        }

        // The side shadow takes the default color of the main background color list; applyTheme2
        // sets the same value again after a theme change.
        setSideShadowColor(CommonManager.getInstance().getDeviceManager().getColorStateList(context, ResourceIds.ColorIds.milk_base_main_bg_color).getDefaultColor());

    }

    @Override
    protected TabStrip createTabStrip() {
        return new NRSlidingTabStrip(getContext());
    }

    @Override
    protected TabItem createTabView(Context context, final int position) {
        SlidingTabView tabItem = new SlidingTabView(context, position);

        tabItem.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Zero means no size was configured, so the title keeps the size from its layout.
        if (tabTextSize != 0) {
            tabItem.getTabTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        }
        if (tabTextColors != null) {
            tabItem.getTabTitleView().setTextColor(tabTextColors);
        }

        return tabItem;
    }

    @Override
    protected void onTabSelected(View view, int index) {
        if (tabClickListener2 != null) {
            tabClickListener2.onItemSelected(index);
        }

        if (getViewPager() != null) {
            // Smooth scrolling is used only for an adjacent page. From page 2, tapping page 3
            // gives distance 1 and animates, while tapping page 5 gives distance 3 and jumps;
            // reselecting page 2 gives 0 and also jumps.
            getViewPager().setCurrentItem(index, Math.abs(getViewPager().getCurrentItem() - index) == 1);
        }
    }

    @Override
    protected void bindTabView(int index) {
        // The cast relies on every tab coming from createTabView; any other TabItem type here
        // throws ClassCastException.
        SlidingTabView slidingTabView = (SlidingTabView) getTabView(index);
        TextView tabTextView = slidingTabView.getTabTitleView();

        // Without an adapter, or if the layout has no title view, the title is left unset.
        if (getPagerAdapter() != null && tabTextView != null) {
            tabTextView.setText(getPagerAdapter().getPageTitle(index));
        }
    }

    @Override
    public void applyTheme2() {
        setSideShadowColor(CommonManager.getInstance().getDeviceManager().getColorStateList(getContext(), ResourceIds.ColorIds.milk_base_main_bg_color).getDefaultColor());

        CommonManager.getInstance().getDeviceManager().setBackground(this, ResourceIds.ActionBarIconIds.base_tabpager_indicator_bg);

        // Only Themeable tabs are refreshed; SlidingTabView is one, so each of them reloads its
        // text color and indicator drawable.
        for (int i = 0; i < getTabViewCount(); i++) {
            View view = getTabView(i);
            if (view instanceof Themeable) {
                ((Themeable) view).applyTheme2();
            }
        }
    }

    /**
     * Holds the single extra listener that onTabSelected calls before changing page; a later call
     * replaces it and null turns it off.
     */
    public void setOnTabViewClick(TabTitleLayout.OnItemSelectedListener tabClickListener2) {
        this.tabClickListener2 = tabClickListener2;
    }

}
