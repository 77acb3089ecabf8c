/*
 * Extends ViewPager to keep an Indicator in step with the pages and, for adapters that implement
 * LoopPagerAdapter, to scroll endlessly. Looping assumes the adapter shows one extra copy at each
 * end: position 0 repeats the last real page and position realCount+1 repeats the first. When
 * scrolling settles on a copy, the pager jumps without animation to the matching real page, with
 * adapter hooks before and after the jump. Only the internal listener is registered with the
 * superclass. Outside listeners are kept and receive real positions, and a data-set observer
 * refreshes the indicator or resets the adapter when the data changes.
 */
package com.netease.newsreader.common.base.view.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.netease.newsreader.common.base.view.Indicator;

public class ViewPagerWithIndicator extends ViewPager {
    public interface LoopPagerAdapter {
        void onBeforeLoopJump();
        void onAfterLoopJump();
        int getRealCount2();
    }

    /**
     * Counts and one extra copy at each end, but only when there are two or more real items.
     * Example: 3 real items give 5 pages; 0 or 1 give no copies.
     */
    public static int getLoopCount(LoopPagerAdapter loopPagerAdapter) {
        if (loopPagerAdapter == null) {
            return 0;
        }
        final int realCount = loopPagerAdapter.getRealCount2();
        return realCount <= 1 ? realCount : realCount + 2;
    }

    /**
     * Example with 3 real items: position 0 maps to 2, position 4 maps to 0, and position 2 maps
     * to 1. A null adapter or 1 or fewer items leaves the position unchanged.
     */
    public static int toRealPosition(LoopPagerAdapter loopPagerAdapter, int position) {
        if (loopPagerAdapter == null) {
            return position;
        }
        final int realCount = loopPagerAdapter.getRealCount2();
        if (realCount <= 1) {
            return position;
        } else {
            if (position == 0) {
                return realCount - 1;
            } else if (position == realCount + 1) {
                return 0;
            } else {
                return position - 1;
            }
        }
    }

    private Indicator indicator;
    /** 记录上次检测的item数量 */
    private int lastCount;
    /** 记录当前正显示的页面 */
    private int currentPosition = 0;

    /** 隐藏无法循环滑动的Indicator */
    private boolean hideWhenUnnecessary;
    /**
     * True only while the current adapter implements LoopPagerAdapter; it decides whether counts
     * and positions are mapped.
     */
    private boolean loopEnabled;

    /**
     * The listener set from outside; it is called with real positions, never copy positions.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private PagerAdapter adapter;
    /**
     * Stops dataSetObserver from being registered or unregistered twice, since setAdapter, attach
     * and detach all call these helpers.
     */
    private boolean adapterRegistered;

    public ViewPagerWithIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPagerWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing the internal listener through the override sends it to super, because the
        // override checks whether it is the same object.
        setOnPageChangeListener(pageChangeListener);
    }

    /**
     * 设置滑动指示器
     *
     * @param indicator 滑动指示器
     */
    public void setIndicator(Indicator indicator) {
        this.indicator = indicator;
        // Refreshes at once with the current count and position.
        updateIndicator();
    }

    /**
     * 当数据不多于1项时隐藏Indicator
     *
     * @param hideWhenUnnecessary true：少数据时隐藏Indicator
     */
    public void setHideIndicatorWhenUnnecessary(boolean hideWhenUnnecessary) {
        // Takes effect only at the next updateIndicator, that is when the adapter or indicator is
        // set or the data changes.
        this.hideWhenUnnecessary = hideWhenUnnecessary;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        loopEnabled = adapter != null && adapter instanceof LoopPagerAdapter;
        // The observer leaves the old adapter before the field is replaced, so it never stays on
        // an adapter that is no longer shown.
        unregisterAdapterObserver();
        this.adapter = adapter;
        registerAdapterObserver();
        updateIndicator();
        if (loopEnabled) {
            // Position 1 is the first real page when copies exist.
            setCurrentItem(1);
        }
        // Stores the count including copies, which the observer compares against.
        lastCount = getCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterAdapterObserver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerAdapterObserver();
    }

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int newCount = getCount();
            // 增加了两项模拟数据，那么当数据项本身大于1时，当前Item会重置为index=1，变化前的currentItem是没有实际意义的。
            if (loopEnabled && (lastCount <= 1) && newCount > 1) {
                // Example: 1 real item (count 1) grows to 2 real items (count 4); setAdapter again
                // restarts at position 1 and records the new count.
                setAdapter(getAdapter());
            } else {
                super.onChanged();
                // For every other change, the indicator is refreshed and the new count is stored
                // without moving the current page.
                updateIndicator();
                lastCount = newCount;
            }
        }
    };

    private void registerAdapterObserver() {
        if (adapter != null && !adapterRegistered) {
            adapterRegistered = true;
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private void unregisterAdapterObserver() {
        if (adapter != null && adapterRegistered) {
            adapterRegistered = false;
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    /**
     * 内部监听器交给父类，其余监听器保存下来，并以真实位置回调。
     *
     * @param listener the listener to call
     * @see ViewPager#setOnPageChangeListener(OnPageChangeListener)
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The check is by identity, so only the internal listener reaches the superclass, and a
        // new outside listener replaces the stored one.
        if (listener == pageChangeListener) {
            super.setOnPageChangeListener(listener);
        } else {
            onPageChangeListener = listener;
        }
    }

    private final SimpleOnPageChangeListener pageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A copy position is reported as its real page, for example 0 becomes the last real
            // index.
            int realPosition = mapToRealPosition(position);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Stored so that updateIndicator can restore this position after a data change.
            currentPosition = mapToRealPosition(position);
            if (indicator != null) {
                indicator.setCurrentItem(currentPosition);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(currentPosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2
            if (state == SCROLL_STATE_IDLE) {
                // The jump waits for the idle state so that the scroll onto the copy finishes
                // before the silent swap to the real page.
                handleLoopEdge();
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * 手动刷新一下Indicator
     */
    private void updateIndicator() {
        if (indicator == null) {
            return;
        }
        // Counts real items only, without the copies, so the indicator shows one dot per real
        // page.
        int totalCount = getRealCount();
        indicator.setTotalItems(totalCount);
        indicator.setCurrentItem(currentPosition);
        // INVISIBLE keeps the indicator's layout space when it is hidden.
        indicator.setVisibility((hideWhenUnnecessary && totalCount <= 1) ? INVISIBLE : VISIBLE);
    }

    /**
     * 当前到达边界时手动跳回
     *
     * @return true：手动跳转过
     */
    private boolean handleLoopEdge() {
        if (loopEnabled) {
            int position = getCurrentItem();
            int count = getRealCount();
            if (count <= 1) {
                return false;
            }
            // Example with 3 real items: settling on 0 jumps to 3 (the last real page), and
            // settling on 4 jumps to 1 (the first).
            if (position == 0) {
                prepareLoopJump();
                setCurrentItem(count, false);
                finishLoopJump();
                return true;
            } else if (position == count + 1) {
                prepareLoopJump();
                setCurrentItem(1, false);
                finishLoopJump();
                return true;
            }
        }
        return false;
    }

    private void prepareLoopJump() {
        // The adapter hooks run only when an adapter is set and looping is on.
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (loopEnabled) {
            ((LoopPagerAdapter) adapter).onBeforeLoopJump();
        }
    }

    private void finishLoopJump() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        if (loopEnabled) {
            ((LoopPagerAdapter) adapter).onAfterLoopJump();
        }
    }

    private int getCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Includes the copies in looping mode; getRealCount below excludes them.
        return loopEnabled ? ViewPagerWithIndicator.getLoopCount((LoopPagerAdapter) adapter) : adapter.getCount();
    }

    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        return loopEnabled ? ((LoopPagerAdapter) adapter).getRealCount2() : adapter.getCount();
    }

    private int mapToRealPosition(int position) {
        PagerAdapter adapter = getAdapter();
        // In looping mode, copy positions map to real indices; otherwise positions pass through
        // unchanged.
        return loopEnabled ? toRealPosition((LoopPagerAdapter) adapter, position) : position;
    }
}
