/*
 * Keeps a horizontally scrolling tab bar in step with a ViewPager. setViewPager registers a
 * page-change listener and builds one tab per adapter page through the subclass hooks
 * createTabView and bindTabView, adding each tab to the strip that createTabStrip supplies. The
 * constructor reads its own attributes, lets the subclass read more in loadAttributes, then builds
 * the strip and puts it, after an optional hidden header, into a horizontal LinearLayout that is
 * this scroll view's single child. While paging, the listener passes position and offset to the
 * strip and to every TabItem and scrolls the bar, and a tab click sets the pager's current item.
 * Gradient shadows are drawn over whichever edge still has content scrolled out of view.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.R2;

/**
 * 导航Tab的View，布局样式的定义由子类决定，基于{@link HorizontalScrollView}
 */

public abstract class AbsSlidingTabLayout extends HorizontalScrollView {

    /**
     * Its size is the value getHiboardTabViewCount reports.
     */
    private List<Object> hiboardTabs = new ArrayList<>();
    /**
     * Gap in pixels that scrollToTab leaves between the viewport's left edge and the tab it
     * scrolls to; the default is 24dp.
     */
    protected final int tabTitleOffset;
    /**
     * Width in pixels of each edge shadow, 28dp by default; a value of zero or less turns shadow
     * drawing off.
     */
    protected final int sideBorderThickness;
    /**
     * Both shadows stay null until setSideShadowColor is called, so by default dispatchDraw draws
     * no shadow.
     */
    private Drawable leftShadow; //左侧阴影
    private Drawable rightShadow; //右侧阴影
    /**
     * Raw attribute string, null when the attribute is not set.
     */
    protected final String tabFontStyle;
    /**
     * Package-visible so TabSelectClickListener can read it.
     */
    TabSelectListener tabSelectListener;
    private ViewGroup header;
    private final TabStrip tabStrip;
    /**
     * Keyed by adapter position 0..count-1; clearTabs empties it together with the strip's
     * children, so index i here matches child i of the strip.
     */
    private SparseArray<TabItem> tabViews = new SparseArray<>();
    private TabClickListener tabClickListener;
    private ViewPager viewPager;
    private TabPageChangeListener pageChangeListener;
    private boolean distributeEvenly = true; //导航条的空余宽度是否分配到各个Tab中
    private LinearLayout tabContainer;

    public AbsSlidingTabLayout(Context context) {
        this(context, null);
    }

    public AbsSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to at least the view's width, which lets
        // distributeEvenly weights spread narrow tabs across the whole bar.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        // The TypedArray must be recycled, which happens right after the three reads.
        final TypedArray tabA = context.obtainStyledAttributes(attrs, R2.Styleable.AbsSlidingTabLayout);
        tabTitleOffset = tabA.getDimensionPixelSize(R2.Styleable.AbsSlidingTabLayout_tabTitleOffset, DensityUtils.dp2px(24.0F));
        sideBorderThickness = tabA.getDimensionPixelSize(R2.Styleable.AbsSlidingTabLayout_tabSideBorderThickness, DensityUtils.dp2px(28.0F));
        tabFontStyle = tabA.getString(R2.Styleable.AbsSlidingTabLayout_tabFontStyle);
        tabA.recycle();

        // This runs inside the superclass constructor, before subclass field initializers, so
        // subclass fields set here must not have initializers or those would overwrite the values.
        loadAttributes(context, attrs);

        // The strip is created after loadAttributes so that createTabStrip can use the attributes
        // the subclass has just read.
        tabStrip = createTabStrip();
        initTabs();
    }

    /**
     * 初始化Tab容器
     */
    private void initTabs() {
        tabContainer = new LinearLayout(this.getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(tabContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The header is added before the strip so it sits at the left, and it stays GONE until a
        // subclass shows it.
        header = createHeaderView();
        if (header != null) {
            tabContainer.addView(header, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            header.setVisibility(GONE);
        }
        tabContainer.addView(tabStrip.getTabStripView(), LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // On touch-down the parent is asked not to intercept this gesture, so an enclosing
            // scroller or pager does not take the horizontal drag away from the bar; super still
            // decides this view's own interception.
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);

    }

    public View getTabView(int index) {
        TabItem tabItem = tabViews.get(index);
        // Null for any position that has not been built.
        return tabItem != null ? tabItem.getTabView() : null;
    }

    public int getTabViewCount() {
        return tabViews.size();
    }

    public int getHiboardTabViewCount() {
        return hiboardTabs.size();
    }

    private void setShadowColors(int startColor, int endColor) {
        int[] colors = new int[2];
        colors[0] = startColor;
        colors[1] = endColor;

        // The left gradient fades from startColor at the left edge inward, and the right gradient
        // mirrors it from the right edge.
        leftShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        rightShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
    }

    protected final PagerAdapter getPagerAdapter() {
        if (viewPager != null) {
            return viewPager.getAdapter();
        }
        return null;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Shadows are drawn after the children so they cover the tabs.
        super.dispatchDraw(canvas);
        if (sideBorderThickness <= 0) return;
        if (canScrollHorizontally(-1) && leftShadow != null) {
            // The canvas uses content coordinates, so the bounds are shifted by scrollX; for
            // example, with scrollX 300, width 1080 and thickness 84, the right shadow spans x
            // 1296..1380.
            leftShadow.setBounds(getScrollX(), 0, getScrollX() + sideBorderThickness, getHeight());
            leftShadow.draw(canvas);
        }
        if (canScrollHorizontally(1) && rightShadow != null) {
            rightShadow.setBounds(getScrollX() + getWidth() - sideBorderThickness, 0, getScrollX() + getWidth(), getHeight());
            rightShadow.draw(canvas);
        }
    }

    /**
     * 导航条的空余宽度是否分配到各个Tab中，默认分配
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void clearTabs() {
        // Only tab views are removed; the header stays in the container.
        tabStrip.getTabStripView().removeAllViews();
        tabViews.clear();
    }

    /**
     * pager改变时导致tab改变，因此需要重新填充
     */
    public void setViewPager(ViewPager viewPager) {
        // The listener added by an earlier call is removed from the earlier pager first.
        clearTabs();
        // Clearing tabs first means no tab is left tied to the old pager's adapter while the pager
        // is swapped.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            pageChangeListener = new TabPageChangeListener();
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabs();
        }
    }

    /**
     * 设置两边阴影的起始颜色
     */
    public void setSideShadowColor(int startColor) {
        // The end color keeps the start RGB with alpha 1 of 255, so 0xFFFFFFFF fades to
        // 0x01FFFFFF.
        setShadowColors(startColor, Color.argb(1, Color.red(startColor), Color.green(startColor), Color.blue(startColor)));
        invalidate();
    }

    protected ViewGroup getTabStrip() {
        return tabStrip.getTabStripView();
    }

    public void refreshTabs() {
        clearTabs();
        populateTabs();
    }

    protected final ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Tabs are rebuilt after super restores state, so they reflect the pager's current adapter
        // and item.
        this.refreshTabs();
    }

    /**
     * 填充Tab(TabStrip填充)
     */
    private void populateTabs() {
        if (viewPager == null) {
            return;
        }
        final PagerAdapter adapter = viewPager.getAdapter();
        // A null pager, a null adapter or zero pages leaves the strip empty.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        int count = adapter.getCount();
        int currentItem = viewPager.getCurrentItem();
        addTabs(count, currentItem);
    }

    protected void addTabs(int count, int currentItem) {
        for (int i = 0; i < count; i++) {
            TabItem tabView = createTabView(getContext(), i); //需要子布局实现
            // The tab is stored before bindTabView because subclasses look it up again through
            // getTabView(i).
            tabViews.put(i, tabView);
            View view = tabView.getTabView();

            if (distributeEvenly) {
                // createTabView must already have set LinearLayout.LayoutParams on the view; width
                // 0 with weight 1 gives every tab an equal share of the strip.
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            bindTabView(i); //需要子布局实现

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is found by scanning the strip's children instead of capturing i,
                    // so the reported position is the tab's current place in the strip.
                    int i = 0;
                    while (i < tabStrip.getTabStripView().getChildCount()) {
                        if (v == tabStrip.getTabStripView().getChildAt(i)) {
                            // The pager is moved before the external click listener is told.
                            onTabSelected(v, i);
                            if (tabClickListener != null) {
                                tabClickListener.onTabClick(v, i);
                            }
                            break;
                        }
                        i++;
                    }
                }
            });

            // Only the tab at the pager's current item starts out selected.
            boolean selected = (i == currentItem); //currentItem 设置为预先选中item
            view.setSelected(selected);
            tabStrip.getTabStripView().addView(view);
        }
    }

    public void setOnTabViewClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    protected void onTabSelected(View v, int position) {
        getViewPager().setCurrentItem(position);
    }

    /**
     * 附加到窗口时滚动到当前选中的Tab
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Jumps without animation so the current tab is visible when the bar first appears.
            scrollToTab(viewPager.getCurrentItem(), 0, false);
        }
    }

    public void scrollToTab(int position, float positionOffset, boolean smoothScroll) {
        final int tabStripChildCount = tabStrip.getTabStripView().getChildCount();
        // An out-of-range position or an empty strip leaves the scroll unchanged.
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getTabStripView().getChildAt(position);
        // The offset is the fraction of the tab's own width already paged past.
        int extraOffset = (selectedChild != null) ? (int) (positionOffset * selectedChild.getWidth()) : 0;
        if (selectedChild != null) {
            // For example, a tab at left 400 and width 200 with offset 0.5 and tabTitleOffset 72
            // gives 400 + 100 - 72 = 428; HorizontalScrollView clamps this to its scroll range.
            int scrollX = selectedChild.getLeft() + extraOffset;
            // Only position 0 with no offset skips the subtraction, so it scrolls to the tab's
            // left edge.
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

    /**
     * 表头占位View，可由子类创建，添加后默认设置为GONE(不需要设置width)
     */
    protected ViewGroup createHeaderView() {
        return null;
    }

    @NonNull
    protected abstract TabStrip createTabStrip();

    /**
     * Called once per tab after it is stored in tabViews and before it is added to the strip.
     */
    protected abstract void bindTabView(int position);

    /**
     * Hook called from the constructor before createTabStrip; the default reads nothing.
     */
    protected void loadAttributes(Context context, AttributeSet attrs) {
    }

    @NonNull
    protected abstract TabItem createTabView(Context context, int position);

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state reported by the pager; it starts as 0, which equals SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The order is indicator, then each TabItem, then the bar's scroll.
            tabStrip.setScrollPosition(position, positionOffset);

            int count = tabStrip.getTabStripView().getChildCount();
            for (int i = 0; i < count; i++) {
                TabItem tabItem = tabViews.get(i);
                if (tabItem != null) {
                    tabItem.onScrolled(position, positionOffset);
                }
            }

            //真正的滑动处理
            scrollToTab(position, positionOffset, false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the indicator and scroll, so
            // only a selection made while idle is snapped here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0);
                scrollToTab(position, 0, false);
            }

            // Exactly one child, the one at the selected position, is marked selected.
            for (int i = 0; i < tabStrip.getTabStripView().getChildCount(); i++) {
                tabStrip.getTabStripView().getChildAt(i).setSelected(position == i);
            }
        }
    }

    /**
     * Called after onTabSelected has handled the click.
     */
    public interface TabClickListener {
        void onTabClick(View v, int position);
    }
}
