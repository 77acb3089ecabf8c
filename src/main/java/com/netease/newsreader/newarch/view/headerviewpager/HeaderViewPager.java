/*
 * Vertical container whose first child is a header that scrolls away before the pages below take
 * over. onMeasure makes the container taller than its bounds by maxY, the header height minus
 * topOffset, and scrollY within 0..maxY tracks how much header is hidden. onInterceptTouchEvent
 * claims a vertical drag only when the header can still move that way, asking HeaderScrollHelper
 * whether the current page is at its top for downward drags. onTouchEvent then scrolls with the
 * finger and flings with OverScroller, computeScroll advances the fling, and all of it goes
 * through scrollTo, which clamps and reports progress.
 */
package com.netease.newsreader.newarch.view.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * 头部+ViewPager的纵向容器：上滑时先把头部滚走（保留topOffset高度），
 * 下滑时当前页的列表到顶后再把头部滚回来。第一个子view是头部。
 */
public class HeaderViewPager extends LinearLayout {

    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private int topOffset;
    /**
     * Largest scrollY: header height minus topOffset, never below 0.
     */
    private int maxY;
    /**
     * Where the gesture started; intercept measures the whole drag from here against the touch
     * slop, not a single move step.
     */
    private float downY;
    private float lastY;
    /**
     * True once a drag on the header is claimed; cleared on up or cancel.
     */
    private boolean dragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * @param topOffset 头部滚走后仍保留的高度（如顶栏高度）
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        scrollHelper.setCurrentScrollableContainer(container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // Measured with an unspecified height so the header gets its full natural height.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
        }
        // 内容区可以比容器高出maxY，头部滚走后正好占满
        int height = MeasureSpec.getSize(heightMeasureSpec) + maxY;
        // For example, a 1000 px container with a 400 px header and topOffset 100 gets maxY 300
        // and lays out its children in 1300 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                // A new touch stops any running fling so the finger takes control.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A finger moving up (dy below 0) hides the header while any is left; a finger
                // moving down brings it back only when the page is at its top.
                if (Math.abs(dy) > touchSlop && canScrollHeader(dy < 0)) {
                    dragging = true;
                    // lastY restarts here so the first scroll step does not include the slop
                    // distance.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /**
     * @param up 手指上滑
     */
    private boolean canScrollHeader(boolean up) {
        int scrollY = getScrollY();
        // Up needs scrollY below maxY; down needs some header hidden and the current page at its
        // top.
        return up ? scrollY < maxY : scrollY > 0 && scrollHelper.isTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // Consuming the down keeps the rest of the gesture coming here when no child takes
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which raises scrollY; scrollTo clamps
                // it.
                int delta = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollBy(0, delta);
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // The velocity is negated because a finger moving up has negative velocity but
                    // must raise scrollY; the 0..maxY bounds keep the fling on the header.
                    scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, maxY);
                    postInvalidateOnAnimation();
                }
                releaseTracker();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the scroller's position and asks for another frame until the
            // fling ends.
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, flings included, is clamped to 0..maxY; 350 with maxY 300 becomes 300.
        int target = Math.max(0, Math.min(y, maxY));
        if (target != getScrollY()) {
            super.scrollTo(x, target);
        }
        // The listener hears every call, even when clamping left scrollY unchanged, but never
        // while maxY is 0.
        if (onScrollListener != null && maxY > 0) {
            onScrollListener.onScroll(getScrollY(), maxY);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY, int maxY);
    }
}
