/*
 * Lays the header above the refreshable view in a vertical LinearLayout and hides it by scrolling
 * the container down by the header's height. Touch handling is split in two: onInterceptTouchEvent
 * decides when a downward drag from T's top becomes a pull, and onTouchEvent then moves the scroll
 * offset and feeds the header its pull state. On release, onTouchEvent either starts a refresh or
 * animates the header back. mRefreshing is shared by every step: while it is set, pulls are
 * refused, the size-change scroll is skipped and touches may be swallowed, until onRefreshComplete
 * clears it. Subclasses supply T and the test of whether T is at its top.
 */
package com.netease.vopen.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.vopen.views.pulltorefresh.internal.CustomLoadingLayout;
import com.netease.vopen.views.pulltorefresh.internal.LoadingLayout;

/**
 * A vertical container holding a header and the refreshable view T. Pulling down while T is at
 * its top reveals the header; letting go past the header's height starts a refresh and calls
 * the OnRefreshListener, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only PULL_FROM_START and BOTH let a pull start here; every other value turns the gesture off
     * in both touch methods.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * Called from startRefreshing once a pull is released past the header height, after
     * mRefreshing is set. The refresh lasts until onRefreshComplete is called.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger travel is divided by this, so the header moves half as far as the finger: 240 px of
     * travel gives a pull of 120 px.
     */
    private static final float FRICTION = 2.0f;

    private final int mTouchSlop;
    private final LoadingLayout mHeaderLayout;
    private final T mRefreshableView;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mScrollingWhileRefreshingEnabled;
    private boolean mKeepHeaderLayout;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private float mLastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is added first so it sits above T; onSizeChanged later scrolls it out of
        // sight.
        mHeaderLayout = new CustomLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        // A height of 0 with weight 1 lets T take all the height the header leaves.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether T is scrolled to its very top, so a pull may begin. */
    protected abstract boolean isReadyForPullStart();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header sits above the visible area until pulled.
        post(new Runnable() {
            @Override
            public void run() {
                // While a refresh runs, the header must stay where startRefreshing put it, so a
                // resize does not hide it.
                if (!mRefreshing) {
                    scrollTo(0, mHeaderLayout.getHeight());
                }
            }
        });
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * When false, onInterceptTouchEvent takes every touch during a refresh, so T cannot be
     * scrolled until onRefreshComplete.
     */
    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    /** Keeps the header shown while refreshing (true) or hides it at once. */
    public final void setKeepHeaderLayout(boolean keep) {
        mKeepHeaderLayout = keep;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Must be called after each refresh: it clears mRefreshing so touches reach the pull logic
     * again, returns the header to its idle state and animates it back out of view.
     */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.reset();
        smoothScrollTo(mHeaderLayout.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns true only when a refresh runs and scrolling during it is off, so T gets no
        // touches. Otherwise a mode that forbids pulling leaves all touches to T.
        if (!mMode.permitsPullToRefresh() || (mRefreshing && !mScrollingWhileRefreshingEnabled)) {
            return mRefreshing && !mScrollingWhileRefreshingEnabled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the slop counts toward the drag. With a slop of
                // 16 px, a finger going from y 100 to 120 (dy 20) starts a drag if T is at its
                // top.
                float dy = event.getY() - mInitialY;
                if (!mRefreshing && dy > mTouchSlop && isReadyForPullStart()) {
                    mLastY = event.getY();
                    mBeingDragged = true;
                }
                break;
            // Up, cancel and other actions end any drag, so the next gesture must pass the slop
            // again.
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No pull handling at all while refreshing; the gesture is left unconsumed.
        if (!mMode.permitsPullToRefresh() || mRefreshing) {
            return false;
        }
        int headerHeight = mHeaderLayout.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                // Claiming the down only when T is at its top keeps later events of the gesture
                // coming here.
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    mLastY = event.getY();
                    // The pull is clamped at 0, so pushing above the start point never scrolls
                    // past the hidden position. With a 120 px header and 180 px of travel, pull is
                    // 90, the offset is 30 and the scale is 0.75.
                    int pull = Math.max(0, Math.round((mLastY - mInitialY) / FRICTION));
                    scrollTo(0, Math.max(0, headerHeight - pull));
                    float scale = headerHeight == 0 ? 0 : pull / (float) headerHeight;
                    mHeaderLayout.onPull(scale);
                    // Once the pull reaches the header height, the header switches to its release
                    // state; it switches back if the finger moves up again.
                    if (pull >= headerHeight) {
                        mHeaderLayout.releaseToRefresh();
                    } else {
                        mHeaderLayout.pullToRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // The headerHeight > 0 test keeps an unmeasured header (height 0) from
                    // starting a refresh on any release.
                    int pull = Math.round((mLastY - mInitialY) / FRICTION);
                    if (pull >= headerHeight && headerHeight > 0) {
                        startRefreshing();
                    } else {
                        mHeaderLayout.reset();
                        smoothScrollTo(headerHeight);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startRefreshing() {
        // Set before the listener runs, so touches are already blocked while the caller starts its
        // work.
        mRefreshing = true;
        mHeaderLayout.refreshing();
        // Scroll 0 shows the whole header during the refresh; the header height hides it again.
        smoothScrollTo(mKeepHeaderLayout ? 0 : mHeaderLayout.getHeight());
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * Animates the scroll offset linearly from where it is to y over 200 ms, one step every 16 ms.
     * Going from 0 to 120, a step 100 ms in gives f 0.5 and an offset of 60. f is capped at 1, so
     * the last step lands exactly on y and stops reposting.
     */
    private void smoothScrollTo(final int y) {
        final int start = getScrollY();
        final long startTime = System.currentTimeMillis();
        final long duration = 200;
        post(new Runnable() {
            @Override
            public void run() {
                float f = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
                scrollTo(0, Math.round(start + (y - start) * f));
                if (f < 1f) {
                    postDelayed(this, 16);
                }
            }
        });
    }
}
