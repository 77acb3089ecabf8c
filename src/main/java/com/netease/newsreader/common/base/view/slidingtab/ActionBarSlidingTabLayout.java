/*
 * A tab bar for a ViewPager built on AbsSlidingTabLayout. Each tab is an ActionBarSlidingTabView
 * styled from values cached here, and the underline is drawn by an ActionBarSlidingTabStrip. The
 * color and badge setters update existing tabs and also store the value for tabs created later.
 * The text size, typeface and spacing setters only store values, so they affect just the tabs
 * created afterwards. While attached, the layout listens to the theme manager, and applyTheme
 * pushes themed colors and badge drawables through those setters.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.slidetablayout.AbsSlidingTabLayout;
import com.netease.cm.ui.slidetablayout.TabItem;
import com.netease.cm.ui.slidetablayout.TabStrip;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.FitSizeTextView;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.res.ResourceIds;

public class ActionBarSlidingTabLayout extends AbsSlidingTabLayout implements ThemeManager.ThemeListener {
    /**
     * Assigned in createTabStrip; setIndicatorViewRedForOne and setTabStripDraw dereference it, so
     * the strip must already have been created when they are called.
     */
    ActionBarSlidingTabStrip tabStrip2;

    /**
     * Held in pixels, converted from sp, and applied with COMPLEX_UNIT_PX when a tab is built.
     */
    private int tabTextSize;
    private Typeface titleTypeface;
    private ColorStateList tabTextColor;
    private ColorStateList tagCountColor;
    @DrawableRes
    private int tagDotRes;
    @DrawableRes
    private int digitOneRes;
    @DrawableRes
    private int digitTwoRes;
    @DrawableRes
    private int digitMoreRes;
    /**
     * 30dp in pixels. It is the default for both outer spaces and, divided by 4, the tab padding
     * used when tabs are not evenly distributed.
     */
    private int defaultSpace;
    private int leftSpace;
    private int rightSpace;

    @Override
    protected TabItem createTabView(Context context, int position) {
        return createTabView2(context, position);
    }

    public ActionBarSlidingTabLayout(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        tabTextSize = DensityUtils.spToPx(17);
        defaultSpace = DensityUtils.dpToPx(30f);
        leftSpace = defaultSpace;
        rightSpace = defaultSpace;
    }

    public ActionBarSlidingTabLayout(Context context) {
        this(context, null);
    }

    public ActionBarSlidingTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached and removed on detach, so theme changes reach this layout
        // only while it is in a window.
        CommonManager.getInstance().getThemeManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getThemeManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    @NonNull
    protected TabStrip createTabStrip() {
        tabStrip2 = new ActionBarSlidingTabStrip(getContext());
        // The strip fills the tab bar and starts with single-tab drawing on, so even a single tab
        // gets an underline.
        tabStrip2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tabStrip2.setOneTabDrawStrip(true);
        return tabStrip2;
    }

    /**
     * Controls whether the underline is drawn when there is only one tab; with false, the strip
     * needs at least two tabs.
     */
    public void setIndicatorViewRedForOne(boolean red){
        tabStrip2.setOneTabDrawStrip(red);
    }

    /**
     * With false, the strip draws no underline at all.
     */
    public void setTabStripDraw(boolean draw){
        tabStrip2.setTabDrawStrip(draw);
    }

    @Override
    public final ActionBarSlidingTabStrip getTabStrip() {
        // Returns the strip made in createTabStrip, cast to its concrete type so its indicator
        // settings can be reached.
        return (ActionBarSlidingTabStrip) super.getTabStrip();
    }

    @Override
    protected void bindTabView(int index) {
        TextView titleView = getTitleView(index);
        if (getPagerAdapter() != null && titleView != null) {
            // Titles come from the pager adapter; with no adapter or no title view, the tab keeps
            // its current text.
            titleView.setText(getPagerAdapter().getPageTitle(index));
        }
    }

    @Override
    public void setDistributeEvenly(boolean isDistribute) {
        super.setDistributeEvenly(isDistribute);
        if(!isDistribute){
            // For example, a defaultSpace of 60px gives a padding of 15px.
            getTabStrip().setTabPadding(defaultSpace/4);
        }else {
            //平分时，无边距
            getTabStrip().setTabPadding(0);
        }
    }

    public void setTabViewTextColor(ColorStateList textColor) {
        // Compared by reference, so passing the same instance again does nothing, while an equal
        // but new ColorStateList is applied to every tab again.
        if(this.tabTextColor != textColor) {
            // Cached first so tabs created later in createTabView2 get the same color.
            this.tabTextColor = textColor;
            for (int i = 0, count = getTabViewCount(); i < count; i++) {
                TextView tabTitleTextView = getTitleView(i);
                if(tabTitleTextView != null) {
                    tabTitleTextView.setTextColor(textColor);
                }
            }
            invalidate();
        }
    }

    public TextView getTitleView(int position) {
        // Casts without checking, so every tab view must be an ActionBarSlidingTabView; tabs built
        // by createTabView2 here always are.
        return ((ActionBarSlidingTabView)getTabView(position)).getTabTitleView();
    }

    public void setTabViewTagCountColor(ColorStateList textColor) {
        if(tagCountColor != textColor) {
            this.tagCountColor = textColor;
            for (int i = 0, count = getTabViewCount(); i < count; i++) {
                TextView tabTitleTextView = getTagCountView(i);
                if(tabTitleTextView != null) {
                    tabTitleTextView.setTextColor(textColor);
                }
            }
            invalidate();
        }

    }

    public void setTagCountDigitRes(@DrawableRes int digitOne, @DrawableRes int digitTwo, @DrawableRes int digitMore){

        // All three resources are replaced together when any one of them differs, and the count
        // views of existing tabs get the new backgrounds.
        if(this.digitOneRes != digitOne ||this.digitTwoRes != digitTwo ||this.digitMoreRes != digitMore ){
            this.digitOneRes = digitOne;
            this.digitTwoRes = digitTwo;
            this.digitMoreRes = digitMore;
            for (int i = 0, count = getTabViewCount(); i < count; i++) {
                FitSizeTextView tabTagCountView = getTagCountView(i);
                if(tabTagCountView != null) {
                    tabTagCountView.setBackgrounds(digitOne,digitTwo,digitMore);
                }
            }
            invalidate();
        }
    }

    public void setTabViewTagDotBgRes(@DrawableRes int tagDotBgRes){
        if(this.tagDotRes != tagDotBgRes){
            this.tagDotRes = tagDotBgRes;
            for (int i = 0, count = getTabViewCount(); i < count; i++) {
                ImageView tabTagDotView = getTagDotView(i);
                if(tabTagDotView!=null){
                    tabTagDotView.setImageResource(tagDotBgRes);
                }
            }
            invalidate();
        }
    }

    public void showTagCount(int position, int count) {
        View tabView = getTabView(position);
        // A null view or one of another type fails the instanceof check, so such positions are
        // ignored.
        if(tabView instanceof ActionBarSlidingTabView) {
            ((ActionBarSlidingTabView)tabView).setCount(count);
        }
    }

    public void showTagDot(int position){
        View tabView = getTabView(position);
        if(tabView instanceof ActionBarSlidingTabView){
            ((ActionBarSlidingTabView)tabView).showTagDot();
        }

    }

    public void clearTag(int position) {
        View tabView = getTabView(position);
        if(tabView instanceof ActionBarSlidingTabView) {
            ((ActionBarSlidingTabView)tabView).clearTag();
        }
    }

    public void setSelectedIndicatorColor(int color) {
        getTabStrip().setSelectedIndicatorColor(color);
    }

    protected TabItemView createTabView2(Context context, int position) {
        ActionBarSlidingTabView tabView = new ActionBarSlidingTabView(context);
        tabView.getTabTitleView().setGravity(Gravity.CENTER);
        // tabTextSize is already in pixels, so it is applied as px to avoid scaling it from sp a
        // second time.
        tabView.getTabTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        if(tabTextColor != null) {
            tabView.getTabTitleView().setTextColor(tabTextColor);
        }
        if(tagCountColor != null) {
            tabView.getTabTagCountView().setTextColor(tagCountColor);
        }
        if(tagDotRes != 0) {
            tabView.getTabTagDotView().setImageResource(tagDotRes);
        }

        // The backgrounds are applied only when all three digit resources are set; 0 means unset.
        if(digitOneRes != 0 && digitTwoRes != 0 && digitMoreRes != 0){
            tabView.getTabTagCountView().setBackgrounds(digitOneRes, digitTwoRes, digitMoreRes);
        }

        View rightLayout = tabView.findViewById(ResourceIds.IdRes2.tab_space_right);
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        // Every tab gets the right space, but only the first tab (position 0) gets the left space,
        // so the row has leading space once and trailing space after each tab.
        rightLayoutParams.width = rightSpace;

        tabView.findViewById(ResourceIds.IdRes2.tab_space_right).setLayoutParams(rightLayoutParams);

        View leftLayout = tabView.findViewById(ResourceIds.IdRes2.tab_space_left);
        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        leftLayoutParams.width = (position == 0) ? leftSpace : 0;
        tabView.findViewById(ResourceIds.IdRes2.tab_space_left).setLayoutParams(leftLayoutParams);
        // With no typeface set, the title keeps its current one.
        tabView.getTabTitleView().setTypeface(titleTypeface == null ? tabView.getTabTitleView().getTypeface() : titleTypeface);
        if(!TextUtils.isEmpty(tabFontStyle)){
            tabView.getTabTitleView().setFontStyle(tabFontStyle);
        }
        tabView.getTabTitleView().setAllCaps(true);
        // A wrap-content width lets each tab's width follow its title plus spaces, and the full
        // height fills the bar.
        tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return tabView;
    }

    public FitSizeTextView getTagCountView(int position) {
        View tabView = getTabView(position);
        // Unlike getTitleView, this checks the type first and returns null when the position holds
        // no TabItemView.
        if (tabView != null && tabView instanceof TabItemView) {
            return ((TabItemView) tabView).getTabTagCountView();
        }
        return null;
    }

    public ImageView getTagDotView(int position) {
        View tabView = getTabView(position);
        if (tabView != null && tabView instanceof TabItemView) {
            return ((TabItemView) tabView).getTabTagDotView();
        }
        return null;
    }

    public void setLeftSpace(float leftSpace){
        // Stored in pixels; it affects only tabs created after this call.
        this.leftSpace = DensityUtils.dpToPx(leftSpace);
    }

    public void setRightSpace(float rightSpace){
        this.rightSpace = DensityUtils.dpToPx(rightSpace);
    }

    public void setTabViewTextSize(float size) {
        this.tabTextSize = DensityUtils.spToPx(size);
    }

    public void setTabViewTitleTypeface(Typeface typeface) {
        this.titleTypeface = typeface;
    }

    @Override
    protected void onTabSelected(View view, int position) {
        // Scrolls smoothly only to an adjacent tab: from page 2, tapping tab 3 animates, while
        // tapping tab 5 jumps straight there.
        getViewPager().setCurrentItem(position, (Math.abs(getViewPager().getCurrentItem() - position) == 1));
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // Each themed value goes through its setter, so existing tabs update and later tabs
        // inherit it; the indicator takes the default color of its state list.
        setTabViewTextColor(CommonManager.getInstance().getThemeManager().getColorStateList3(getContext(), ResourceIds.ColorIds.news_pc_history_indicator_color));
        setSelectedIndicatorColor(CommonManager.getInstance().getThemeManager().getColorStateList3(getContext(), ResourceIds.ColorIds.milk_Red).getDefaultColor());
        int digitOne =CommonManager.getInstance().getThemeManager().getThemeDrawableRes(getContext(),ResourceIds.ActionBarIconIds.news_line_tab_message_count_digit_1);
        int digitTwo =CommonManager.getInstance().getThemeManager().getThemeDrawableRes(getContext(),ResourceIds.ActionBarIconIds.news_line_tab_message_count_digit_2);
        int digitMore =CommonManager.getInstance().getThemeManager().getThemeDrawableRes(getContext(),ResourceIds.ActionBarIconIds.news_line_tab_message_count_digit_more);
        setTagCountDigitRes(digitOne,digitTwo,digitMore);
        setTabViewTagCountColor(CommonManager.getInstance().getThemeManager().getColorStateList3(getContext(), ResourceIds.ColorIds.milk_Text));
        setTabViewTagDotBgRes(ResourceIds.ActionBarIconIds.news_line_tab_message_dot);

    }
}
