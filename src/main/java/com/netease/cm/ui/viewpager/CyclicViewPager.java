/*
 * Extends ViewPager with a self-rescheduling Runnable that advances one page per interval and
 * wraps to page 0. It also offers helpers that map pager positions to item indexes when the
 * adapter is a BaseViewPagerAdapter. The countdown restarts through refreshAutoScroll whenever a
 * setting changes, a touch ends or the view attaches. It is posted only while auto scroll is on,
 * the interval is positive and the view is attached, and detaching removes it.
 */
package com.netease.cm.ui.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.v4.view.ViewPager;

/**
 * A ViewPager that can turn its pages by itself every autoInterval ms, going back to the first
 * page after the last. Auto scrolling pauses while the user touches the pager and while it is
 * detached.
 */
public class CyclicViewPager extends ViewPager {
    /**
     * Milliseconds between page turns; zero or less stops scheduling.
     */
    private long autoInterval = 3000;
    private boolean canAutoScroll;
    private boolean touching;

    /**
     * Reschedules itself on every run, even when it skips the turn because of a touch or fewer
     * than two pages, so the loop keeps going as long as scheduleNext allows.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1 && !touching) {
                // With 4 pages, page 3 goes to (3 + 1) % 4 = 0, animated.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            scheduleNext();
        }
    };

    public CyclicViewPager(Context context) {
        super(context);
    }

    public CyclicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoInterval(long interval) {
        this.autoInterval = interval;
        refreshAutoScroll();
    }

    public void setCanAutoScroll(boolean can) {
        this.canAutoScroll = can;
        refreshAutoScroll();
    }

    /**
     * Restarts the countdown to the next page turn.
     */
    public void refreshAutoScroll() {
        // Removing first keeps at most one pending turn, so repeated calls don't stack extra page
        // turns.
        removeCallbacks(autoScroll);
        scheduleNext();
    }

    /**
     * Shows the adapter's start page again after its items changed.
     */
    public void refreshCurrentItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof BaseViewPagerAdapter) {
            int start = ((BaseViewPagerAdapter) adapter).getStartPosition();
            if (start >= 0 && start < adapter.getCount()) {
                setCurrentItem(start, false);
            }
        }
        refreshAutoScroll();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseViewPagerAdapter) {
            int start = ((BaseViewPagerAdapter) adapter).getStartPosition();
            // Only a start past the first page moves the pager here, without animation; an
            // out-of-range start is ignored.
            if (start > 0 && start < adapter.getCount()) {
                setCurrentItem(start, false);
            }
        }
    }

    public void startAutoScroll() {
        setCanAutoScroll(true);
    }

    public void stopAutoScroll() {
        canAutoScroll = false;
        removeCallbacks(autoScroll);
    }

    /**
     * Number of items (not pager positions).
     */
    public int getNormalCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof BaseViewPagerAdapter) {
            return ((BaseViewPagerAdapter) adapter).getItems().size();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Item index of the current page.
     */
    public int getNormalCurrentItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof BaseViewPagerAdapter) {
            return ((BaseViewPagerAdapter) adapter).getRealPosition(getCurrentItem());
        }
        return getCurrentItem();
    }

    /**
     * Shows the page of the given item index.
     */
    public void setCurrentItemByNormalPos(int normalPos) {
        int count = getNormalCount();
        if (normalPos >= 0 && normalPos < count) {
            int current = getCurrentItem();
            // Shifts the current position by the distance between item indexes: with 5 items,
            // current position 3 showing item 3 and target 1, the result is 3 - 3 + 1 = 1.
            setCurrentItem(current - getNormalCurrentItem() + normalPos, false);
        }
    }

    private void scheduleNext() {
        if (canAutoScroll && autoInterval > 0 && isAttachedToWindow()) {
            postDelayed(autoScroll, autoInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Turning pauses while the finger is down; a release or cancel restarts the full interval.
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            refreshAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so no turn is left pending while detached.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
