/*
 * Keeps a horizontal row of indicator views in step with a ViewPager. setViewPager registers this
 * view as the pager's page-change listener, and updateIndicators rebuilds one child per page
 * through the subclass hook createIndicatorView. onPageSelected moves the selected state from the
 * old child to the new one, and all pager callbacks are also passed on to one optional external
 * listener. currentItem records which child is selected, and subclasses that style children in
 * configureIndicatorView need applyToChildViews called after each rebuild.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 图标指示器
 */

public abstract class IconPageIndicator extends LinearLayout implements OnPageChangeListener {

    private ViewPager pager;
    private OnPageChangeListener pageChangeListener;

    private int iconSize;
    private int itemSpacing;

    private int currentItem;

    /**
     * Indicators are built only when the page count is at least this value, so with the default 1
     * an empty adapter leaves the row empty.
     */
    private int minLimitToShow = 1;


    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);

        // Index 0 is read as the gap between icons and index 3 as a fixed square icon size; both
        // default to 0, which means no gap and wrap-content icons.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.netease.newsreader.activity.ActivityResources.MediaPublishStyleable.IconPageIndicator);

        itemSpacing = ta.getDimensionPixelSize(0, 0);
        iconSize = ta.getDimensionPixelSize(3, 0);

        // This runs inside the superclass constructor, so subclass fields set here must not have
        // field initializers, which would run afterwards and overwrite them.
        readAttributes(ta);
        ta.recycle();
    }

    public void setMinLimitToShow(int min) {
        minLimitToShow = min;
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager == pager)
            return;
        if (this.pager != null)
            this.pager.removeOnPageChangeListener(this);
        this.pager = pager;
        if (pager != null) {
            // The pager's current page is read before rebuilding so that the right child ends up
            // selected.
            currentItem = pager.getCurrentItem();
            pager.addOnPageChangeListener(this);
        }
        updateIndicators();
    }

    public void setCurrentItem(int currItem) {
        // The new child is selected first, and the old one is cleared only when the index changed,
        // so reselecting the same index keeps it selected.
        setChildSelected(currItem, true);
        if (currentItem != currItem) {
            setChildSelected(currentItem, false);
            currentItem = currItem;
        }
    }

    private void setChildSelected(int currItem, boolean selected) {
        // Out-of-range indexes, including -1 for an empty row, are ignored.
        if (currItem >= getChildCount() || currItem < 0)
            return;
        View v = getChildAt(currItem);
        if (v != null)
            v.setSelected(selected);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void updateIndicators() {
        // Old children are cleared even when there is no pager or too few pages, so a stale row is
        // not left behind.
        removeAllViews();

        if (pager == null) {
            return;
        }

        int count = 0;
        // A pager that implements IndicatorCountProvider supplies its own count, which may differ
        // from the adapter's page count.
        if (pager instanceof IndicatorCountProvider)
            count = ((IndicatorCountProvider) pager).getIndicatorCount();
        else if (pager.getAdapter() != null)
            count = pager.getAdapter().getCount();
        if (count < minLimitToShow)
            return;

        for (int i = 0; i < count; i++) {
            final LayoutParams params;
            if (this.iconSize > 0) {
                params = new LayoutParams(this.iconSize, this.iconSize);
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            if (i > 0)
                params.leftMargin = itemSpacing;
            View v = createIndicatorView(i);
            // addViewInLayout does not request a layout for each child; the single requestLayout
            // after the loop covers them all.
            addViewInLayout(v, -1, params);
        }
        // The selection is clamped to the last child; for example, currentItem 4 with 3 pages
        // selects index 2.
        setCurrentItem(Math.min(currentItem, count - 1));
        requestLayout();
    }

    public void applyToChildViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            configureIndicatorView(v);
        }
    }

    protected void readAttributes(TypedArray ta) {
    }

    protected abstract View createIndicatorView(int pos);

    protected void configureIndicatorView(View v) {
    }

}
