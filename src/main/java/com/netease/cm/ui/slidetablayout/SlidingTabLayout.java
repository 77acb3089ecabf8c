/*
 * TextView-based tab bar. loadAttributes reads padding, gap, text, color and border settings, and
 * createTabStrip builds a LineSlidingTabStrip from them. Each page gets a SlidingTabTextView
 * titled from the adapter's getPageTitle. The subclass overrides scrolling to include tabGap and
 * animates a click only when it moves to a neighbouring page. The setters restyle tabs that
 * already exist.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.R2;

public class SlidingTabLayout extends AbsSlidingTabLayout {


    protected int borderThickness;
    protected int selectedBorderThickness;
    /**
     * Applied to both sides of every tab, 13dp by default; half of it becomes the indicator inset
     * when tabs are not distributed evenly.
     */
    protected int tabPadding; // Tab左右Padding
    protected int tabPaddingTop; // Tab上Padding
    /**
     * Typeface style flags, applied only when greater than 0.
     */
    protected int tabStyle; // Tab字体style
    @ColorInt
    protected int borderColor;
    @ColorInt
    protected int selectedBorderColor;
    protected int tabTextBgResId; // Tab背景
    protected int tabGap; // Tab间距离
    protected int startMargin;
    protected int endMargin;
    protected int textSize;
    /**
     * Read from the same attribute as tabTextColors; createTabView applies it after the list, so
     * the resource wins while it is nonzero.
     */
    protected int tabTextColorResId;
    protected ColorStateList tabTextColors;
    /**
     * Fraction of the tab width the indicator covers, 1.0 (full width) by default.
     */
    protected float borderWidthPercent;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void loadAttributes(Context context, AttributeSet attrs) {
        // Runs during the superclass constructor, before createTabStrip reads these fields; none
        // of them has an initializer, so the values are kept.
        TypedArray a = context.obtainStyledAttributes(attrs, R2.Styleable.SlidingTabLayout);
        tabPadding = a.getDimensionPixelSize(R2.Styleable.SlidingTabLayout_tabViewPadding, DensityUtils.dp2px(13.0F));
        tabPaddingTop = a.getDimensionPixelSize(R2.Styleable.SlidingTabLayout_tabViewPaddingTop, 0);
        tabGap = a.getDimensionPixelSize(R2.Styleable.SlidingTabLayout_tabViewGap, 0);
        startMargin = a.getDimensionPixelSize(R2.Styleable.SlidingTabLayout_tabViewStartMargin, 0);
        endMargin = a.getDimensionPixelSize(R2.Styleable.SlidingTabLayout_tabViewEndMargin, 0);
        textSize = a.getDimensionPixelSize(R2.Styleable.SlidingTabLayout_tabViewTextSize, DensityUtils.sp2px(15.0F));
        tabTextColorResId = a.getResourceId(R2.Styleable.SlidingTabLayout_tabViewTextColor, 0);
        tabTextColors = a.getColorStateList(R2.Styleable.SlidingTabLayout_tabViewTextColor);
        tabTextBgResId = a.getResourceId(R2.Styleable.SlidingTabLayout_tabViewTextBg, 0);
        tabStyle = a.getInt(R2.Styleable.SlidingTabLayout_tabViewStyle, 0);
        borderColor = a.getColor(R2.Styleable.SlidingTabLayout_bottomBorderColor, Color.TRANSPARENT);
        selectedBorderColor = a.getColor(R2.Styleable.SlidingTabLayout_bottomBorderSelectedColor, Color.TRANSPARENT);
        borderThickness = a.getDimensionPixelSize(R2.Styleable.SlidingTabLayout_bottomBorderThickness, DensityUtils.dp2px(0.0F));
        selectedBorderThickness = a.getDimensionPixelOffset(R2.Styleable.SlidingTabLayout_bottomBorderSelectedThickness, DensityUtils.dp2px(2.0F));
        borderWidthPercent = a.getFloat(R2.Styleable.SlidingTabLayout_bottomBorderWidthPercent, 1.0f);
        a.recycle();
    }

    @Override
    @NonNull
    protected TabStrip createTabStrip() {
        LineSlidingTabStrip tabStrip = new LineSlidingTabStrip(getContext());
        tabStrip.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tabStrip.setSelectedIndicatorColor(selectedBorderColor);
        tabStrip.setBottomBorderColor(borderColor);
        tabStrip.setBottomBorderThickness(borderThickness);
        tabStrip.setBottomBorderSelectedThickness(selectedBorderThickness);
        // The strip ignores a percent outside 0..1 and keeps its initial 0.
        tabStrip.setBottomLineWithPercent(borderWidthPercent);
        return tabStrip;
    }

    @Override
    public final LineSlidingTabStrip getTabStrip() {
        // The cast holds because createTabStrip returns a LineSlidingTabStrip; a subclass that
        // overrides createTabStrip must keep that type.
        return (LineSlidingTabStrip) super.getTabStrip();
    }

    @Override
    protected void bindTabView(int position) {
        // addTabs stores the tab before calling this method, so the lookup finds it.
        TextView tabTitleView = getTabTextView(position);
        if (getPagerAdapter() != null && tabTitleView != null) {
            tabTitleView.setText(getPagerAdapter().getPageTitle(position));
        }
    }

    @Override
    public void setDistributeEvenly(boolean distributeEvenly) {
        super.setDistributeEvenly(distributeEvenly);
        if (!distributeEvenly) {
            // Narrower tabs get an indicator inset by half the padding, for example 19px for a
            // padding of 39px; evenly spread tabs get a full-width indicator.
            getTabStrip().setTabPadding(tabPadding / 2);
        } else {
            getTabStrip().setTabPadding(0);
        }
    }

    /** 为每个Tab设置字体颜色 */
    public void setTabViewTextColor(ColorStateList tabTextColors) {
        // Reference comparison. The resource id is cleared so createTabView does not override this
        // list on tabs built later.
        if (this.tabTextColors != tabTextColors) {
            this.tabTextColors = tabTextColors;
            tabTextColorResId = 0;

            for (int index = 0, count = getTabViewCount(); index < count; index++) {
                TextView textView = getTabTextView(index);
                if (textView != null) {
                    textView.setTextColor(tabTextColors);
                }
            }
            invalidate();
        }
    }

    /** 为每个Tab设置背景资源 */
    public void setTabViewTextBg(int bgResId) {
        if (tabTextBgResId != bgResId) {
            tabTextBgResId = bgResId;
            int count = getTabViewCount();
            for (int index = 0; index < count; index++) {
                TextView textView = getTabTextView(index);
                if (textView != null) {
                    textView.setBackgroundResource(tabTextBgResId);
                }
            }
            invalidate();
        }
    }

    public TextView getTabTextView(int position) {
        // Tab views must be TextViews; createTabView here always makes a SlidingTabTextView.
        return (TextView) getTabView(position);
    }

    /** 设置下划线指示器颜色 */
    public void setSelectedIndicatorColor(int color) {
        getTabStrip().setSelectedIndicatorColor(color);
    }

    /** 设置Tab底部边线的颜色 */
    public void setBottomBorderColor(int color) {
        getTabStrip().setBottomBorderColor(color);
    }

    @NonNull
    @Override
    protected TabItem createTabView(Context context, int position) {
        SlidingTabTextView textView = new SlidingTabTextView(context);
        // With no top padding the text is centered; otherwise it is centered horizontally and
        // pushed down by tabPaddingTop.
        if (tabPaddingTop == 0) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (tabTextColors != null) {
            textView.setTextColor(tabTextColors);
        }
        // Applied after tabTextColors, so a color resource overrides the list.
        if (tabTextColorResId > 0) {
            textView.setTextColor(getResources().getColorStateList(tabTextColorResId));
        }
        if (tabTextBgResId > 0) {
            textView.setBackgroundResource(tabTextBgResId);
        }
        if (tabStyle > 0) {
            textView.setTypeface(textView.getTypeface(), tabStyle);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The gap goes on the left of every tab except the first, so it appears only between tabs.
        if (position > 0) {
            params.leftMargin = tabGap;
        }
        textView.setLayoutParams(params);
        textView.setAllCaps(true);
        textView.setPadding(tabPadding, tabPaddingTop, tabPadding, 0);
        return textView;
    }

    @Override
    protected void onTabSelected(View v, int position) {
        // Only a jump to a neighbouring page animates; for example, going from page 0 to 1 scrolls
        // smoothly, while 0 to 3 switches at once.
        getViewPager().setCurrentItem(position, Math.abs(getViewPager().getCurrentItem() - position) == 1);
    }

    @Override
    public void scrollToTab(int position, float positionOffset, boolean smoothScroll) {
        final int tabStripChildCount = getTabStrip().getTabStripView().getChildCount();
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        View selectedChild = getTabStrip().getTabStripView().getChildAt(position);
        int extraOffset;
        if (position == 0) {
            // The next tab starts tabGap after this one ends, so the offset covers the gap plus
            // the width; both branches use the same formula.
            extraOffset = selectedChild != null ? (int) ((tabGap + selectedChild.getWidth()) * positionOffset) : 0;
        } else {

            extraOffset = selectedChild != null ? (int) (positionOffset * (tabGap + selectedChild.getWidth())) : 0;
        }
        if (selectedChild != null) {
            // Position 0 uses 0 instead of the child's left. For example, position 2 at left 300
            // with width 150, gap 20, offset 0.5 and tabTitleOffset 72 gives 300 + 85 - 72 = 313.
            int scrollX = (position > 0 ? selectedChild.getLeft() : 0) + extraOffset;
            if (position > 0 || positionOffset > 0) {
                //保证第一个Item完整显示
                scrollX -= tabTitleOffset;
            }

            if (smoothScroll) {
                smoothScrollTo(scrollX, 0);
            } else {
                scrollTo(scrollX, 0);
            }
        }
    }
}
