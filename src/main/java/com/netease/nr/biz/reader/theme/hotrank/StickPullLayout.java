/*
 * A drag-to-refresh container with a header placed just above its top edge and a content view
 * filling it; dragging down moves both by the same translation. dispatchTouchEvent records the
 * per-step and total deltas of every event before the children see it. onInterceptTouchEvent uses
 * those deltas to take over a downward pull when the content is at its top, and onTouchEvent turns
 * moves into damped translation. Refresh state uses codes 0 to 4: 0 idle, 1 pulling, 2 past the
 * threshold, 3 refreshing, 4 returning. Every state change is reported to the header. Subclasses
 * supply both children through factories called inside the constructor.
 */
package com.netease.nr.biz.reader.theme.hotrank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.animation.AnimatorEndListener;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout.RefreshHeader;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout.RefreshListener;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

/**
 * 下拉刷新布局，将拖动偏移同时应用到内容view和刷新头部
 */
public abstract class StickPullLayout extends ViewGroup {

    /**
     * A floor for maxOffset, so a short content view still gets a usable damping range.
     */
    private static final int minContentHeight = (int) DisplayUtils.dpToPx(200.0F);
    /**
     * Static, and rewritten by every instance's constructor.
     */
    private static int touchSlop; //滑动误差
    /**
     * Starts at 40dp, but each onLayout replaces it with the header's own threshold.
     */
    private int refreshThreshold; //下拉刷新阈值
    private int refreshState;
    protected int headerHeight; //Header高度
    /**
     * The larger of the content height and minContentHeight; the drag damping reaches zero when
     * the translation equals it.
     */
    protected int maxOffset; //最大偏移量，用于计算下拉阻尼

    private RefreshListener refreshListener;
    private RefreshHeader refreshHeader;

    /**
     * 上一次触摸点
     */
    private PointF lastPoint = new PointF();
    private PointF downPoint = new PointF();
    private View contentView;
    private View headerView;
    // 是否允许下拉刷新
    private boolean pullRefreshEnabled = true;

    /**
     * moveDeltaY is the change since the previous event; the two totals are measured from the
     * ACTION_DOWN point.
     */
    private float moveDeltaY, totalDeltaY, totalDeltaX;
    /**
     * Only the latest offset animation is tracked; while it runs, onTouchEvent consumes events
     * without moving anything.
     */
    private ValueAnimator offsetAnimator;

    public StickPullLayout(Context context) {
        this(context, null);
    }

    public StickPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshThreshold = DensityUtils.dp2px(40.0F);

        // The factories run before subclass field initializers, so their results must not depend
        // on subclass state.
        refreshHeader = createRefreshHeader();
        headerView = refreshHeader.getView();
        // The header is added first, so the content view draws over it.
        addView(headerView);

        contentView = createContentView();
        addView(contentView);
        contentView.setFadingEdgeLength(0);
        contentView.setOverScrollMode(View.OVER_SCROLL_NEVER); //禁用OverScroll阴影

        refreshState = 0;
    }

    public void setEnablePullRefresh(boolean enable) {
        pullRefreshEnabled = enable;
    }

    private boolean isVerticalPull(float dx, float dy) {
        //true 下滑
        return dy > 0 && dy > Math.abs(dx)  && moveDeltaY > 0;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST a very large size lets the header report its natural height.
        headerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        contentView.measure(widthMeasureSpec, heightMeasureSpec);

        headerHeight = headerView.getMeasuredHeight();
        maxOffset = Math.max(minContentHeight, contentView.getMeasuredHeight());

        // The height grows by the current translation so the shifted content stays inside the
        // bounds; a subclass that changes the translation needs requestLayout for this to take
        // effect.
        setMeasuredDimension(
                contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight() + (int) getRefreshViewTranslationY()
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits wholly above the top edge, from -headerHeight to 0, and comes into view
        // only through translation.
        headerView.layout(0, -headerHeight, getMeasuredWidth(), 0);
        contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        refreshThreshold = refreshHeader.getRefreshThreshold();
    }

    protected void notifyRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * The order is onRefresh (through the overridable notifyRefreshListener), then onRefreshStart
     * with the passed flag, and only then state 3.
     */
    private void setRefreshingStatusInner(boolean isRefreshing) {
        notifyRefreshListener();
        if (refreshListener != null) {
            refreshListener.onRefreshStart(isRefreshing);
        }
        setRefreshState(3);
    }


    /**
     * 设置刷新完成
     *
     * @param isSuccessful 是否成功
     */
    public void setRefreshCompleted(boolean isSuccessful) {
        // On failure the content snaps back to 0 with no animation. On success it enters state 4,
        // animates back over 100 ms, and goes idle only when that animation ends.
        if (!isSuccessful) {
            setChildrenTranslationY(0);
            setRefreshState(0);
        } else {
            setRefreshState(4);

            // Cancelling first stops an earlier animation from writing the translation alongside
            // this one.
            cancelAnimation();

            animateChildrenTranslation((int) getRefreshViewTranslationY(), 0, new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setRefreshState(0);
                }

            }, 100);
        }
    }

    /**
     * 取消正在进行的偏移动画
     */
    private void cancelAnimation() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Logger.log("StickPullLayout", "StickPullLayout dispatchTouchEvent 接收一个 ACTION_DOWN ");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.log("StickPullLayout", "StickPullLayout dispatchTouchEvent 接收一个 ACTION_MOVE ");
                break;
            case MotionEvent.ACTION_UP:
                Logger.log("StickPullLayout", "StickPullLayout dispatchTouchEvent 接收一个 ACTION_UP ");
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.log("StickPullLayout", "StickPullLayout dispatchTouchEvent 接收一个 ACTION_CANCEL ");
                break;
        }
        float touchY = ev.getY();
        float touchX = ev.getX();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downPoint.set(touchX, touchY);
                totalDeltaY = 0;
                moveDeltaY = 0;
                totalDeltaX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                moveDeltaY = touchY - lastPoint.y;
                totalDeltaY = touchY - downPoint.y;
                totalDeltaX = touchX - downPoint.x;
                break;
        }
        // lastPoint is updated on every event, including DOWN, so the first MOVE's step is
        // measured from the touch-down point.
        lastPoint.set(touchX, touchY);

        //给所有 childView 一个响应的机会，无论哪个event，都交给super处理
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 判断是否拦截事件，不拦截时交给contentView处理
     * @param ev 事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullRefreshEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        if (isRefreshing()) { //刷新中
            //判断是否是位移，是的话拦截，不传递给子view；否则尝试传递给子view
            if (Math.sqrt(totalDeltaX * totalDeltaX + totalDeltaY * totalDeltaY) > touchSlop) {
                Logger.log("StickPullLayout", "StickPullLayout onInterceptTouchEvent isRefreshing（）拦截");
                return true;
            }
        } else if (getRefreshViewTranslationY() > 0) { //内容已下移，拦截
            Logger.log("StickPullLayout", "StickPullLayout onInterceptTouchEvent getRefreshViewTranslationY（） 拦截");
            return true;
        }

        //向下拉,并且contentView已到顶部，不再传给child
        if (isVerticalPull(totalDeltaX, totalDeltaY) && !contentView.canScrollVertically(-1)) {
            Logger.log("StickPullLayout", "StickPullLayout onInterceptTouchEvent  下拉手势 拦截");
            return true;
        }
        Logger.log("StickPullLayout", "StickPullLayout onInterceptTouchEvent  不 拦截");
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 处理下拉拖动和释放，动画执行中忽略事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Logger.log("StickPullLayout", "StickPullLayout onTouchEvent 接收一个 ACTION_DOWN ");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.log("StickPullLayout", "StickPullLayout onTouchEvent 接收一个 ACTION_MOVE ");
                break;
            case MotionEvent.ACTION_UP:
                Logger.log("StickPullLayout", "StickPullLayout onTouchEvent 接收一个 ACTION_UP ");
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.log("StickPullLayout", "StickPullLayout onTouchEvent 接收一个 ACTION_CANCEL ");
                break;
        }
        int action = event.getAction();
        // Events during an offset animation are consumed and dropped, so a drag cannot fight the
        // animation.
        if (offsetAnimator != null && offsetAnimator.isStarted()) {
            Logger.log("StickPullLayout", "StickPullLayout onTouchEvent  动画在执行 return");
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                Logger.log("StickPullLayout", "StickPullLayout onTouchEvent  ACTION_MOVE  offset ：" + moveDeltaY);
                // Applied per move step rather than from the total, so the damping depends on the
                // translation reached so far.
                applyPullOffset(moveDeltaY);
                float t = getRefreshViewTranslationY();
                Logger.log("StickPullLayout", "StickPullLayout onTouchEvent  ACTION_MOVE   after transY ：" + t);
                // With a threshold of 40, a translation of 45 gives state 2 and 30 gives state 1.
                if (isRefreshing()) {
                    // Keep the refreshing state while the user drags.
                } else if (t >= refreshThreshold) {
                    setRefreshState(2); //达到刷新阈值
                } else {
                    setRefreshState(1); //下拉中
                }

                if (refreshHeader != null) {
                    // Progress is the translation divided by the threshold, e.g. 20/40 gives 0.5;
                    // it goes above 1 past the threshold.
                    refreshHeader.onPullProgress(getRefreshViewTranslationY() / refreshThreshold);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release at translation 0 starts no animation and leaves the state as it is.
                if (getRefreshViewTranslationY() > 0) {
                    settleRefreshPosition();
                }
                Logger.log("StickPullLayout", "StickPullLayout onTouchEvent  UP/CANCEL 释放");
                break;
        }
        return true;
    }

    /**
     * 应用偏移量
     *
     * @param yOffset 手指移动的偏移量
     */
    private void applyPullOffset(float yOffset) {
        // The damping shrinks linearly with the translation: with maxOffset 1000 and translation
        // 250 the factor is 0.75, so a 20px finger step adds 15px. The factor is clamped to 0..1
        // and the result to at least 0.
        float multiplier = Math.max((maxOffset - contentView.getTranslationY()) / maxOffset, 0.0F);
        multiplier = Math.min(multiplier, 1.0F);
        setChildrenTranslationY(Math.max(0, contentView.getTranslationY() + yOffset * multiplier));
    }

    /**
     * 以动画方式设置偏移位置
     *
     * @param startY     起始位置
     * @param endY       结束位置
     * @param listener   动画监听
     * @param durationMs 动画执行时间（毫秒）
     */
    private void animateChildrenTranslation(int startY, int endY, final AnimatorEndListener listener, long durationMs) {
        // This replaces the tracked animator without cancelling the previous one; callers that
        // need the old one stopped call cancelAnimation first.
        offsetAnimator = ValueAnimator.ofInt(startY, endY);
        offsetAnimator.setDuration(durationMs);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                setChildrenTranslationY(curValue);
            }
        });
        if (listener != null) {
            offsetAnimator.addListener(listener);
        }
        offsetAnimator.setDuration(durationMs);
        offsetAnimator.start();
    }

    protected float getRefreshViewTranslationY() {
        return contentView.getTranslationY();
    }

    /**
     * 设置header和child view的偏移距离
     *
     * @param distance 偏移距离
     */
    protected void setChildrenTranslationY(float distance) {
        // The content and header always move together, and both the header and the listener hear
        // every change, including each animation frame.
        contentView.setTranslationY(distance);
        headerView.setTranslationY(distance);
        if (refreshHeader != null) {
            refreshHeader.onTranslationChanged(distance);
        }
        if (refreshListener != null) {
            refreshListener.onTranslationChanged(distance);
        }
    }

    /**
     * 释放下拉后回弹效果
     */
    private void settleRefreshPosition() {
        // Truncated to whole pixels because the animator works on ints.
        int startY = (int) getRefreshViewTranslationY();
        int endY = 0;
        // Released past the threshold, the content stops at the threshold and refreshing starts;
        // while refreshing it goes back to the threshold. Otherwise it returns to 0 under state 4.
        if (2 == refreshState || isRefreshing()) {
            endY = refreshThreshold;
        } else {
            setRefreshState(4);
        }

        animateChildrenTranslation(startY, endY, new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The state is checked again at the end: state 2 starts the refresh with true; if
                // a refresh is already running it stays in state 3; otherwise the layout goes
                // idle.
                if (2 == refreshState) {
                    setRefreshingStatusInner(true);
                } else if (!isRefreshing()) {
                    setRefreshState(0);
                }
            }
        }, 300);
    }

    /**
     * 设置刷新状态
     *
     * @param state 当前状态
     */
    private void setRefreshState(int state) {
        // Repeated states are dropped, so the header hears only real changes; e.g. many moves past
        // the threshold report state 2 once.
        if (refreshState == state) {
            return;
        }
        refreshState = state;
        if (refreshHeader != null) {
            refreshHeader.onRefreshStateChanged(state);
        }
    }


    /**
     * 是否处于刷新中状态
     *
     * @return true 处于刷新中，false 非刷新状态
     */
    public boolean isRefreshing() {
        return refreshState == 3;
    }


    /**
     * 以正规刷新的流程的方式进行刷新，即先产生下拉拖拽动画，发起刷新，触发回调函数
     */
    public void setRefreshing(boolean shouldShow) {
        // With false the content jumps straight to the threshold and the refresh starts; with true
        // it animates from 0 to the threshold over 100 ms first. Both paths pass false to
        // onRefreshStart.
        if (!shouldShow) {
            setChildrenTranslationY(refreshThreshold);
            setRefreshingStatusInner(false);
        } else {
            setRefreshState(1);
            cancelAnimation();
            animateChildrenTranslation(0, refreshThreshold, new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setRefreshingStatusInner(false);
                }
            }, 100);
        }
    }

    /**
     * Called from the constructor; the returned view becomes the dragged content and must not be
     * null.
     */
    protected abstract View createContentView();

    /**
     * Called from the constructor; its view is added as the header, and its threshold replaces
     * refreshThreshold on every layout.
     */
    protected abstract RefreshHeader createRefreshHeader();
}
