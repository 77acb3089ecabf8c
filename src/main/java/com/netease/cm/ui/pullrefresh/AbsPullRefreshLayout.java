/*
 * Implements a pull-to-refresh container that stacks a header view above a content view and slides
 * both down together as the user drags from the top of the content. dispatchTouchEvent records
 * finger deltas for every event, onInterceptTouchEvent uses them to take over the gesture, and
 * onTouchEvent moves the children and steps refreshState between pull, release and refreshing. On
 * release, finishDrag animates either to the refresh threshold or to zero, and a refresh is
 * started through setRefreshingStatusInner. Subclasses supply the header and content during
 * construction, and callers end a refresh with setRefreshCompleted.
 */
package com.netease.cm.ui.pullrefresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.anim.AnimatorEndListener;

public abstract class AbsPullRefreshLayout extends ViewGroup {

    /**
     * Static, so each constructor call overwrites it with the slop of the latest context; it is
     * read only as the distance limit while refreshing.
     */
    private static int touchSlop;

    private RefreshHeader header;
    private RefreshListener refreshListener;

    /*
     * Current refresh state.
     */
    private int refreshState;
    /**
     * Only STATE_IDLE and STATE_REFRESHING are visible beyond this class; headers receive all five
     * values through onRefreshStateChanged.
     */
    public static final int STATE_IDLE = 0; // Idle.
    private static final int STATE_PULL_TO_REFRESH = 1; // Pull down from top.
    private static final int STATE_RELEASE_TO_REFRESH = 2; // Pulled past the threshold, release to refresh.
    protected static final int STATE_REFRESHING = 3; // Refreshing.
    private static final int STATE_COMPLETED = 4; // Return to idle position by animation.

    /**
     * Set in onMeasure and used in onLayout to park the header just above the top edge.
     */
    private int headerHeight;
    /*
     * Measured height.
     */
    private int contentHeight;

    /*
     * Height marked for refresh.
     */
    private int refreshThreshold;

    /**
     * Holds the most recent animation: onTouchEvent ignores touches while it is started, and
     * cancelAnimator stops it before programmatic moves.
     */
    private ValueAnimator animator;

    /**
     * lastPoint is the previous event position, giving the per-event moveDeltaY; downPoint is the
     * ACTION_DOWN position, giving the whole-gesture downDeltaX and downDeltaY.
     */
    private PointF lastPoint = new PointF();
    private PointF downPoint = new PointF();
    private float moveDeltaY;
    private float downDeltaY;
    private float downDeltaX;

    private boolean enablePullRefresh = true;

    private View headerView;
    private View contentView;

    public AbsPullRefreshLayout(Context context) {
        this(context, null);
    }

    public void setEnablePullRefresh(boolean enablePullRefresh) {
        this.enablePullRefresh = enablePullRefresh;
    }

    public AbsPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // refreshThreshold starts at 40dp, but onLayout replaces it with the header's own
        // threshold on every layout pass.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshThreshold = DensityUtils.dp2px(40f);

        // createHeader and createContentView run inside this super constructor, before any
        // subclass field initializers are applied.
        header = createHeader();
        headerView = header.getView();
        addView(headerView);

        contentView = createContentView();
        addView(contentView);

        contentView.setFadingEdgeLength(0);
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        refreshState = STATE_IDLE;
    }

    /**
     * True when the gesture so far is downward and more vertical than horizontal, and the latest
     * move was also downward; e.g. deltaX 10 and deltaY 30 with moveDeltaY 4 qualifies.
     */
    private boolean isPullingDown(float deltaX, float deltaY) {
        return deltaY > 0 && deltaY > Math.abs(deltaX) && moveDeltaY > 0;
    }


    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The header gets its own AT_MOST height spec rather than the parent's, and headerHeight
        // takes the result; the content fills the parent spec.
        headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));
        contentView.measure(widthMeasureSpec, heightMeasureSpec);

        headerHeight = headerView.getMeasuredHeight();
        contentHeight = contentView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header sits entirely above the top edge, from -headerHeight to 0, and comes into
        // view only as setChildrenTranslationY moves both children down.
        headerView.layout(0, -headerHeight, getMeasuredWidth(), 0);
        contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        refreshThreshold = header.getRefreshThreshold();
    }

    protected void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * The listener hears onRefresh and onRefreshStart before the header hears the switch to
     * STATE_REFRESHING.
     */
    private void setRefreshingStatusInner(boolean withNotify) {
        notifyRefresh();
        if (refreshListener != null) {
            refreshListener.onRefreshStart(withNotify);
        }
        setRefreshState(STATE_REFRESHING);
    }

    /**
     * Finishes the refresh and hides the header.
     * @param delayHide hide with animation.
     */
    public void setRefreshCompleted(boolean delayHide) {
        // Without delay, the children snap to zero and the state goes straight to idle; otherwise
        // the state passes through STATE_COMPLETED during a 100 ms slide back to zero.
        if (!delayHide) {
            setChildrenTranslationY(0);
            setRefreshState(STATE_IDLE);
            return;
        }
        setRefreshState(STATE_COMPLETED);
        cancelAnimator();
        animateTo((int)getRefreshViewTranslationY(), 0, new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setRefreshState(STATE_IDLE);
            }
        }, 100);
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Deltas are recorded here before the intercept step or any child sees the event, so
        // onInterceptTouchEvent and onTouchEvent read values for the current event.
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(x, y);
                downDeltaY = moveDeltaY = downDeltaX = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                moveDeltaY = y - lastPoint.y;
                downDeltaY = y - downPoint.y;
                downDeltaX = x - downPoint.x;
                break;

        }

        // Updated for every action, so the next ACTION_MOVE measures moveDeltaY from this event.
        lastPoint.set(x, y);

        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enablePullRefresh) {
            return super.onInterceptTouchEvent(ev);
        }
        // While refreshing, the gesture is taken once the finger is more than touchSlop from its
        // down point in any direction (e.g. dx 3 and dy 4 give 5 px); when not refreshing but
        // still offset, every event is taken so the drag continues.
        if (isRefreshing()) {
            if (Math.sqrt(downDeltaX * downDeltaX + downDeltaY * downDeltaY) > touchSlop) {
                return true;
            }
        } else if (getRefreshViewTranslationY() > 0) {
            return true;
        }

        // Otherwise only a downward pull that starts while the content cannot scroll further up is
        // intercepted.
        if (isPullingDown(downDeltaX, downDeltaY) && !contentView.canScrollVertically(-1)) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // While an animation runs, events are consumed without moving anything, so a drag cannot
        // fight the animator.
        if (animator != null && animator.isStarted()) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;

            case MotionEvent.ACTION_MOVE:
                moveContent(moveDeltaY);

                // When not refreshing, the state follows the offset: at or past refreshThreshold
                // it is release-to-refresh, below it pull-to-refresh.
                if (isRefreshing()) {
                    // Keep the refreshing state while the user drags.
                } else if (getRefreshViewTranslationY() >= refreshThreshold) {
                    setRefreshState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setRefreshState(STATE_PULL_TO_REFRESH);
                }

                if (header != null) {
                    // Progress is offset over threshold, so 1 or more means the threshold is
                    // reached; e.g. 60 px with a threshold of 120 gives 0.5.
                    header.onPullProgress(getRefreshViewTranslationY() / refreshThreshold);
                }
                break;

        }

        // Always returns true so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * The bigger the pull height, the smaller the displacement.
     */
    private void moveContent(float distance) {
        // The damping factor is the share of the content height not yet pulled, clamped to 0..1;
        // e.g. contentHeight 1000 at offset 200 gives 0.8, so a 50 px move adds 40 px, and the
        // result never goes below 0.
        float percent = ((float) contentHeight - contentView.getTranslationY()) / (float) contentHeight;
        percent = Math.max(percent, 0);
        percent = Math.min(percent, 1);

        float y = contentView.getTranslationY() + distance * percent;
        y = Math.max(0, y);
        setChildrenTranslationY(y);
    }

    private void animateTo(int from, int to, AnimatorEndListener listener, long duration) {
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (Integer) animation.getAnimatedValue();
                setChildrenTranslationY(y);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.setDuration(duration);
        animator.start();
    }

    protected float getRefreshViewTranslationY() {
        return contentView.getTranslationY();
    }

    /**
     * Every offset change goes through here, keeping the header and content aligned and reporting
     * the value to both the header and the listener.
     */
    protected void setChildrenTranslationY(float y) {
        contentView.setTranslationY(y);
        headerView.setTranslationY(y);

        if (header != null) {
            header.onTranslationChanged(y);
        }
        if (refreshListener != null) {
            refreshListener.onTranslationChanged(y);
        }
    }

    private void finishDrag() {
        float translationY = getRefreshViewTranslationY();

        int targetY;
        // if over the refresh threshold or already refreshing, to the refreshing position.
        if (STATE_RELEASE_TO_REFRESH == refreshState || isRefreshing()) {
            // A drag made while already refreshing keeps STATE_REFRESHING and only slides back to
            // the threshold.
            targetY = refreshThreshold;
        } else {
            // to the initial position.
            targetY = 0;
            // A pull released short of the threshold never starts a refresh; the end callback then
            // drops the state to idle.
            setRefreshState(STATE_COMPLETED);
        }

        // callback after animation finished.
        AnimatorEndListener listener = new AnimatorEndListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state is checked when the animation ends, so a release past the threshold
                // starts the refresh, with notify true, only after the children reach the
                // threshold offset.
                if (STATE_RELEASE_TO_REFRESH == refreshState) {
                    setRefreshingStatusInner(true);
                } else if (!isRefreshing()) {
                    setRefreshState(STATE_IDLE);
                }
            }

        };
        animateTo((int)translationY, targetY, listener, 300);
    }

    private void setRefreshState(int state) {
        // Repeated states are dropped, so the header sees only real transitions, e.g. one call per
        // threshold crossing while dragging.
        if (refreshState == state) {
            return;
        }
        refreshState = state;
        // Notify the header of the new state.
        if (header != null) {
            header.onRefreshStateChanged(state);
        }
    }

    public boolean isRefreshing() {
        return refreshState == STATE_REFRESHING;
    }

    /**
     * With false, the children jump to the threshold and refreshing starts at once; with true,
     * they first animate from zero over 100 ms in the pull-to-refresh state. Both paths pass false
     * to onRefreshStart and still call onRefresh.
     */
    public void setRefreshing(boolean isFirstLoad) {
        if (!isFirstLoad) {
            setChildrenTranslationY(refreshThreshold);
            setRefreshingStatusInner(false);
            return;
        }
        // pull down release action.
        setRefreshState(STATE_PULL_TO_REFRESH);
        cancelAnimator();
        animateTo(0, refreshThreshold, new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setRefreshingStatusInner(false);
            }
        }, 100);
    }

    public boolean isAtRest() {
        return CollectionUtils.floatEquals(getRefreshViewTranslationY(), 0f);
    }

    protected abstract RefreshHeader createHeader();

    protected abstract View createContentView();

    /**
     * When a refresh begins, onRefresh fires first and then onRefreshStart; onTranslationChanged
     * fires on every offset change.
     */
    public interface RefreshListener {
        void onRefresh();
        void onRefreshStart(boolean withNotify);
        void onTranslationChanged(float translationY);
    }

    /**
     * A header supplies the view placed above the content and the threshold read on each layout,
     * and receives pull progress, offsets and state changes.
     */
    public interface RefreshHeader extends RefreshStateListener {
        View getView();
        int getRefreshThreshold();
        void onPullProgress(float percent);
        void onTranslationChanged(float y);
    }

    public interface RefreshStateListener {
        void onRefreshStateChanged(int state);
    }
}
