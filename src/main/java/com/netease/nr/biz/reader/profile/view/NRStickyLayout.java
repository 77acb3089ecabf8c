/*
 * The layout scrolls itself by scrollY between 0 and getMaxScrollY, which is the header height
 * less stickyViewMarginTop. Every path that moves it ends in the clamped scrollTo. Three inputs
 * feed that path: its own intercept, drag and fling handling; nested scrolling from the content
 * child; and an optional PullDelegate that can take the touch stream. An OverScroller stepped in
 * computeScroll runs both smoothScrollTo and fling. onScrollChanged then reports scroll progress
 * and each sticky change to the callbacks.
 */
package com.netease.nr.biz.reader.profile.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.netease.nr.biz.reader.theme.hotrank.PullDelegate;

/**
 * 吸顶布局：第一个子view(头部)可滚出屏幕，第二个子view(tab栏)滚到顶部后吸顶，第三个子view(内容)在其下方滚动
 */
public class NRStickyLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * Shared by smoothScrollTo and fling. A touch-down or an accepted nested scroll aborts it so
     * the finger takes over.
     */
    private OverScroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private float lastY;
    private boolean dragging;

    /**
     * Gap above the stuck tab bar. It lowers both the maximum scroll and the content height.
     */
    private int stickyViewMarginTop;
    private boolean enableNestedScroll;
    private boolean disallowIntercept;
    /**
     * When false, the layout neither intercepts nor handles touches, so children get the whole
     * gesture.
     */
    private boolean stickSelfCanScroll = true;
    /**
     * Changed only in onScrollChanged, so the sticky callback fires on transitions, not on every
     * scroll.
     */
    private boolean sticky;

    private TopViewScrollCallback topViewScrollCallback;
    private StickyStateCallback stickyStateCallback;
    private PullDelegate pullDelegate;

    public NRStickyLayout(Context context) {
        this(context, null);
    }

    public NRStickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 内容view高度 = 布局高度 - tab栏高度 - 吸顶位置，吸顶后内容刚好占满剩余空间
        if (getChildCount() > 2) {
            View content = getChildAt(2);
            // Example: a 1920 px layout with a 120 px tab bar and a 100 px margin gives 1700 px of
            // content. A negative result is clamped to 0.
            int height = getMeasuredHeight() - getChildAt(1).getMeasuredHeight() - stickyViewMarginTop;
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // If the header shrank, the old offset may exceed the new maximum, and this pulls it back,
        // e.g. from 500 down to 400.
        if (getScrollY() > getMaxScrollY()) {
            scrollTo(getScrollX(), getMaxScrollY());
        }
    }

    /**
     * 头部可滚动的最大距离
     */
    public int getMaxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        // A 600 px header with a 100 px margin scrolls 500 px; a header no taller than the margin
        // scrolls 0.
        return Math.max(getChildAt(0).getMeasuredHeight() - stickyViewMarginTop, 0);
    }

    public int getCurrentScroll() {
        return getScrollY();
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean canScroll() {
        return stickSelfCanScroll && getMaxScrollY() > 0;
    }

    public void stickToTop() {
        scrollTo(getScrollX(), getMaxScrollY());
    }

    public void scrollToSticky() {
        // Animated version of stickToTop over 250 ms; stickToTop jumps at once.
        smoothScrollTo(getScrollX(), getMaxScrollY(), 250);
    }

    public void smoothScrollTo(int x, int y, int duration) {
        // Stops any running fling or smooth scroll so the two do not fight over scrollY.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void scrollTo(int x, int y) {
        // With a maximum of 500, a y of -30 becomes 0 and a y of 900 becomes 500. Equal values are
        // skipped, so no extra onScrollChanged fires.
        y = Math.max(0, Math.min(y, getMaxScrollY()));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int max = getMaxScrollY();
        if (topViewScrollCallback != null) {
            // Percent is scroll over maximum, e.g. 250 of 500 is 0.5. A zero maximum reports 0
            // instead of dividing by zero.
            topViewScrollCallback.onScrolled(t, max == 0 ? 0 : t * 1f / max);
        }
        // A header that cannot scroll never counts as stuck.
        boolean nowSticky = max > 0 && t >= max;
        if (nowSticky != sticky) {
            sticky = nowSticky;
            if (stickyStateCallback != null) {
                stickyStateCallback.onStickyChanged(sticky);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Posting another frame keeps the animation going until computeScrollOffset returns
            // false.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate claims the event, the event goes to its pull recycler instead of this
        // layout's children.
        if (pullDelegate != null && pullDelegate.handleTouchEvent(ev, ev.getActionIndex())) {
            if (pullDelegate.isTransferred()) {
                // 下拉开始，先取消已经分发给子view的事件
                super.dispatchTouchEvent(pullDelegate.createCancelEvent());
            }
            return pullDelegate.getPullRecycler().dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Either flag leaves every event to the children.
        if (disallowIntercept || !stickSelfCanScroll) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                // A touch-down stops a running fling, so a tap catches the moving header.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // 头部未滚完时上滑，或内容已在顶部时下滑，由本布局接管
                if (Math.abs(dy) > touchSlop && ((dy < 0 && !sticky) || (dy > 0 && getScrollY() > 0 && !contentCanScrollUp()))) {
                    dragging = true;
                    // Resetting lastY keeps the slop distance out of the first scroll step in
                    // onTouchEvent.
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!stickSelfCanScroll) {
            return false;
        }
        if (velocityTracker == null) {
            // Obtained lazily and recycled on up or cancel, so each gesture gets a fresh tracker.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                scroller.abortAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up 30 px gives a dy of -30 and scrolls the header up by 30.
                    scrollBy(0, (int) -dy);
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocityY) > minFlingVelocity) {
                    // Velocity is negated because a downward finger, which has positive velocity,
                    // must lower scrollY.
                    fling(-velocityY);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void fling(int velocityY) {
        // Bounded on y from 0 to the maximum scroll, with no horizontal movement.
        scroller.fling(getScrollX(), getScrollY(), 0, velocityY, 0, 0, 0, getMaxScrollY());
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private boolean contentCanScrollUp() {
        return getChildCount() > 2 && canScrollUp(getChildAt(2));
    }

    /**
     * True if the view or any visible descendant can scroll up, so content that wraps its list in
     * containers still counts.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------- NestedScrollingParent ----------

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are joined, and only after setEnableNestedScroll(true).
        return enableNestedScroll && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        scroller.abortAnimation();
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // 上滑时先把头部滚走；下滑时内容到顶后再拉出头部
        boolean hideTop = dy > 0 && getScrollY() < getMaxScrollY();
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int before = getScrollY();
            scrollBy(0, dy);
            // Reports only what was really moved: with scrollY 480, a maximum of 500 and a dy of
            // 40, this consumes 20 and the child scrolls the other 20.
            consumed[1] = getScrollY() - before;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            // Leftover downward-finger travel that the child could not use, once it reached its
            // top, pulls the header back out.
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (velocityY > 0 && getScrollY() < getMaxScrollY()) {
            // With velocityY above 0 and the header not fully hidden, this layout takes the whole
            // fling, and returning true keeps the child from flinging.
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (!consumed && velocityY < 0) {
            // A downward fling the child did not consume reveals the header.
            fling((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    // ---------- setters ----------

    public void setStickyViewMarginTop(int stickyViewMarginTop) {
        this.stickyViewMarginTop = stickyViewMarginTop;
        // Relayout is needed because the margin changes both the content height and the maximum
        // scroll.
        requestLayout();
    }

    public void setEnableNestedScroll(boolean enableNestedScroll) {
        this.enableNestedScroll = enableNestedScroll;
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    public void setStickSelfCanScroll(boolean stickSelfCanScroll) {
        this.stickSelfCanScroll = stickSelfCanScroll;
    }

    public void setTopViewScrollCallback(TopViewScrollCallback callback) {
        this.topViewScrollCallback = callback;
    }

    public void setStickViewStateCallBack(StickyStateCallback callback) {
        this.stickyStateCallback = callback;
    }

    public void setPullDelegate(PullDelegate pullDelegate) {
        this.pullDelegate = pullDelegate;
    }

    public PullDelegate getPullDelegate() {
        return pullDelegate;
    }

    /**
     * 头部滚动回调
     */
    public interface TopViewScrollCallback {
        /**
         * @param scrollY 头部已滚动的距离
         * @param percent 已滚动距离占最大可滚动距离的比例
         */
        void onScrolled(int scrollY, float percent);
    }

    /**
     * 吸顶状态回调
     */
    public interface StickyStateCallback {
        /**
         * 不关心吸顶状态变化的实现可以不重写
         */
        default void onStickyChanged(boolean isSticky) {
        }
    }
}
