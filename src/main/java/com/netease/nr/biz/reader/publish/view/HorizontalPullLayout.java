/*
 * Hosts a content view between a left and a right side view and lets the user drag the content
 * sideways once it cannot scroll further that way. dispatchTouchEvent records each move's
 * horizontal delta and asks onInterceptTouchEvent whether to take over. When it does, it cancels
 * the content's own gesture and feeds events to onTouchEvent, where moves go through dragTo, which
 * clamps and damps the offset. On release animateBack notifies listeners if progress reached the
 * threshold, animates the offset back to zero and then returns state to 0. State 1 means pulling
 * left to reveal the right view, and state 2 means pulling right to reveal the left view.
 */
package com.netease.nr.biz.reader.publish.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.netease.cm.ui.animator.AnimatorEndListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 向左或者向右拖动的layout
 */

public class HorizontalPullLayout extends ViewGroup {
    public final String TAG = HorizontalPullLayout.class.getSimpleName();


    private int style = 0;//0 左右两个view位于内容两侧之外并随内容平移,1 左右两个view分居两侧
    //state
    public int state = 0;

    //child views
    protected View contentView;
    protected View rightView;
    protected View leftView;

    //last touch point
    private PointF lastTouch;
    /**
     * Horizontal movement between the last two touch events. It is set on ACTION_MOVE, left
     * unchanged on ACTION_DOWN and zeroed for every other action; onInterceptTouchEvent and
     * onTouchEvent read it after dispatchTouchEvent sets it.
     */
    private float deltaX;

    /**
     * One animator is reused for every return animation, so animateBack resets its values,
     * interpolator and listeners each time.
     */
    private ValueAnimator animator;

    /**
     * Created on the first addListener, so every notify method returns early while it is null.
     */
    private List<PullListener> listeners;
    /**
     * A right drag moves the content left to show the right view (state 1); a left drag is the
     * mirror case (state 2).
     */
    private boolean rightDragEnabled = false;
    private boolean leftDragEnabled = false;

    /**
     * Fraction of dragLimit that getProgress must reach at release for animateBack to fire
     * onTriggered.
     */
    private float dragThreshold = 0.75f;

    /**
     * Divisor for getProgress; with the very large default, progress stays near zero for
     * screen-sized drags until a caller sets a real limit.
     */
    protected float dragLimit = 5.368709E8F;
    /**
     * Caps the offset's magnitude in dragTo and scales its damping; with 0 the damping applies
     * none of any step, so the offset can only be snapped back to 0.
     */
    private float maxDragDistance = 5.368709E8F;


    public HorizontalPullLayout(Context context) {
        this(context, null);
    }

    public HorizontalPullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalPullLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        lastTouch = new PointF();
        animator = new ValueAnimator();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Roles follow the child count. With none, three blank placeholders are added. One child
        // is the content. Two children are the content, then the right view. With three or more,
        // the first three are left, content and right, and extra children get no role.
        if (getChildCount() == 0) {
            contentView = addChildView(null);
            leftView = addChildView(null);
            rightView = addChildView(null);
        } else if (getChildCount() == 1) {
            contentView = getChildAt(0);
            leftView = addChildView(null);
            rightView = addChildView(null);
        } else if (getChildCount() == 2) {
            contentView = getChildAt(0);
            rightView = getChildAt(1);
            leftView = addChildView(null);
        } else {
            leftView = getChildAt(0);
            contentView = getChildAt(1);
            rightView = getChildAt(2);
        }
    }

    public void setViews(View contentView, View leftView, View rightView) {
        // Null arguments become blank placeholders through addChildView, so all three role fields
        // hold views afterwards, added in left, content, right order.
        removeAllViews();

        this.leftView = addChildView(leftView);
        this.contentView = addChildView(contentView);
        this.rightView = addChildView(rightView);
    }

    /**
     * Adds the view as the last child, substituting an empty View for null and default
     * wrap_content params when it has none, and returns what was added.
     */
    public View addChildView(View view) {
        if (view == null) {
            view = new View(getContext());
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(generateDefaultLayoutParams());
        }
        addView(view);

        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured inside the padding and, if it carries this class's params,
        // inside its margins as well.
        int widthUsed = getPaddingLeft() + getPaddingRight();
        int heightUsed = getPaddingTop() + getPaddingBottom();
        if (checkLayoutParams(contentView.getLayoutParams())) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            heightUsed += lp.topMargin + lp.bottomMargin;
            widthUsed += lp.leftMargin + lp.rightMargin;
        }
        contentView.measure(getChildMeasureSpec(widthMeasureSpec, widthUsed, contentView.getLayoutParams().width),
                getChildMeasureSpec(heightMeasureSpec, heightUsed, contentView.getLayoutParams().height));
        // Own height is at least what the content needs. For example, content 300 plus 20 of
        // padding gives 320 even when the spec's size is only 200.
        int measuredHeight = Math.max(contentView.getMeasuredHeight() + heightUsed, MeasureSpec.getSize(heightMeasureSpec));

        // Side views are measured against the final height, so MATCH_PARENT fills it, while their
        // width does not depend on this layout's width.
        leftView.measure(getChildWidthSpec(leftView), getChildHeightSpec(leftView, measuredHeight));
        rightView.measure(getChildWidthSpec(rightView), getChildHeightSpec(rightView, measuredHeight));
        // View's default sizing takes the spec size in AT_MOST mode, so this layout's height
        // becomes measuredHeight, and its width follows the incoming spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST));

    }

    /**
     * WRAP_CONTENT is capped at the given height, MATCH_PARENT is forced to it, and a fixed height
     * is used as is.
     */
    private int getChildHeightSpec(View child, int heightUsed) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            child.setLayoutParams(lp);
        }
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return MeasureSpec.makeMeasureSpec(heightUsed, MeasureSpec.AT_MOST);
        } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(heightUsed, MeasureSpec.EXACTLY);
        } else {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
    }

    private int getChildWidthSpec(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
            child.setLayoutParams(lp);
        }
        // Both WRAP_CONTENT and MATCH_PARENT become a very wide AT_MOST spec, so a side view sizes
        // to its content rather than to this layout.
        if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT || lp.width == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 4, MeasureSpec.AT_MOST);
        } else {
            return MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only styles 0 and 1 lay the children out.
        switch (style) {
            case 0:
                layoutDefault(changed, l, t, r, b);
                break;
            case 1:
                layoutReversed(changed, l, t, r, b);
                break;
        }
    }


    /**
     * Places the content inside the padding and parks the side views just outside the left and
     * right edges, where style 0 translation carries them into view.
     */
    private void layoutDefault(boolean changed, int l, int t, int r, int b) {
        //layout content view
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = contentView.getMeasuredWidth();
        int bottom = contentView.getMeasuredHeight();
        if (checkLayoutParams(contentView.getLayoutParams())) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            // The content is clipped to the space left after padding and margins; computeLeft and
            // computeTop then place it by gravity.
            right = Math.min(right, getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin);
            bottom = Math.min(bottom, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
            left = computeLeft(lp, right);
            top = computeTop(lp, bottom);
        }
        contentView.layout(left, top, left + right, top + bottom);
        //left view
        left = -leftView.getMeasuredWidth();
        top = getPaddingTop();
        right = leftView.getMeasuredWidth();
        bottom = leftView.getMeasuredHeight();
        if (checkLayoutParams(leftView.getLayoutParams())) {
            LayoutParams lp = (LayoutParams) leftView.getLayoutParams();
            left -= lp.rightMargin;
            bottom = Math.min(leftView.getMeasuredHeight(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
            top = computeTop(lp, bottom);
        }
        leftView.layout(left, top, left + right, top + bottom);
        //right view
        left = getMeasuredWidth();
        top = getPaddingTop();
        right = rightView.getMeasuredWidth();
        bottom = rightView.getMeasuredHeight();
        if (checkLayoutParams(rightView.getLayoutParams())) {
            LayoutParams lp = (LayoutParams) rightView.getLayoutParams();
            left += lp.leftMargin;
            bottom = Math.min(rightView.getMeasuredHeight(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
            top = computeTop(lp, bottom);
        }
        rightView.layout(left, top, left + right, top + bottom);
    }

    /**
     * 左右两个view分别贴靠两侧布局，内容view按其布局参数布局
     */
    private void layoutReversed(boolean changed, int l, int t, int r, int b) {
        //left view
        int left = getPaddingLeft();
        // In this style setChildTransXByMode moves only the content, so the side views stay at the
        // inner edges laid out here; the content is then placed as in layoutDefault.
        int top = getPaddingTop();
        int right = leftView.getMeasuredWidth();
        int bottom = leftView.getMeasuredHeight();
        if (checkLayoutParams(leftView.getLayoutParams())) {
            LayoutParams lp = (LayoutParams) leftView.getLayoutParams();
            left += lp.leftMargin;
            bottom = Math.min(leftView.getMeasuredHeight(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
            top = computeTop(lp, bottom);
        }
        leftView.layout(left, top, left + right, top + bottom);
        //right view
        left = getMeasuredWidth() - rightView.getMeasuredWidth();
        top = getPaddingTop();
        right = rightView.getMeasuredWidth();
        bottom = rightView.getMeasuredHeight();
        if (checkLayoutParams(rightView.getLayoutParams())) {
            LayoutParams lp = (LayoutParams) rightView.getLayoutParams();
            left -= lp.rightMargin;
            bottom = Math.min(rightView.getMeasuredHeight(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
            top = computeTop(lp, bottom);
        }
        rightView.layout(left, top, left + right, top + bottom);
        //layout content view
        left = getPaddingLeft();
        top = getPaddingTop();
        right = contentView.getMeasuredWidth();
        bottom = contentView.getMeasuredHeight();
        if (checkLayoutParams(contentView.getLayoutParams())) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            right = Math.min(right, getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin);
            bottom = Math.min(bottom, getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
            left = computeLeft(lp, right);
            top = computeTop(lp, bottom);
        }
        contentView.layout(left, top, left + right, top + bottom);
    }

    /**
     * Vertical gravity is matched in order. An exact TOP gives 0 and an exact BOTTOM gives the
     * bottom edge, both ignoring padding and margins. Otherwise any CENTER_VERTICAL bit centres
     * the child, and everything else, including the default NO_GRAVITY, uses padding plus top
     * margin.
     */
    private int computeTop(LayoutParams lp, int childHeight) {
        if (lp == null) {
            return getPaddingTop();
        } else {
            if (lp.gravity == Gravity.TOP) {
                return 0;
            } else if (lp.gravity == Gravity.BOTTOM) {
                return getMeasuredHeight() - childHeight;
            } else if ((lp.gravity & Gravity.CENTER_VERTICAL) != 0) {
                return (getMeasuredHeight() - childHeight) / 2;
            } else {
                return getPaddingTop() + lp.topMargin;
            }
        }
    }

    /**
     * Horizontal counterpart of computeTop: only exact START or END values take the edge branches,
     * any CENTER_HORIZONTAL bit centres the child, and the default uses padding plus left margin.
     */
    private int computeLeft(LayoutParams lp, int childWidth) {
        if (lp == null) {
            return getPaddingLeft();
        } else {
            if (lp.gravity == Gravity.START) {
                return 0;
            } else if (lp.gravity == Gravity.END) {
                return getMeasuredWidth() - childWidth;
            } else if ((lp.gravity & Gravity.CENTER_HORIZONTAL) != 0) {
                return (getMeasuredWidth() - childWidth) / 2;
            } else {
                return getPaddingLeft() + lp.leftMargin;
            }
        }
    }


    protected void dragTo(float transX) {
        // Offsets toward a side that is not enabled are reset to 0 before any other clamping.
        if (!rightDragEnabled && transX < 0) transX = 0;
        if (!leftDragEnabled && transX > 0) transX = 0;

        // State 1 allows only offsets from -maxDragDistance to 0 and state 2 only 0 to
        // maxDragDistance; state 0 applies no side clamp.
        if (state == 1) {
            if (transX < 0) {
            } else {
                transX = 0;
            }
            if (transX > -maxDragDistance) {
            } else {
                transX = -maxDragDistance;
            }
        } else if (state == 2) {
            if (transX > 0) {
            } else {
                transX = 0;
            }
            if (transX < maxDragDistance) {
            } else {
                transX = maxDragDistance;
            }
        }

        // Only (1 - ratio) of the step is applied, where ratio is how far the current offset
        // already is toward maxDragDistance. With max 200, current -100 and target -120, ratio is
        // 0.5 and the result is -110.
        float ratio = maxDragDistance == 0 ? 1 : Math.abs(getTransX()) / maxDragDistance;
        // A target of exactly 0 skips damping so the content snaps home; the return animation's
        // last value relies on this to land at 0.
        if (transX != 0) {
            transX = getTransX() + (transX - getTransX()) * (1 - ratio);
        }

        setChildTransXByMode(transX);
        // Listeners get progress on every drag step, including each animation frame.
        notifyProgress(getProgress(), state);
    }

    /**
     * Offset magnitude over dragLimit, e.g. 150 over 200 gives 0.75. It exceeds 1 when the offset
     * passes dragLimit, and a dragLimit of 0 reports 1.
     */
    public float getProgress() {
        return dragLimit == 0 ? 1 : Math.abs(getTransX()) / dragLimit;
    }

    /**
     * Style 0 moves the side views together with the content; any other style moves only the
     * content.
     */
    public void setChildTransXByMode(float transX) {
        contentView.setTranslationX(transX);
        if (style == 0) {
            leftView.setTranslationX(transX);
            rightView.setTranslationX(transX);
        }
    }

    public float getTransX() {
        // The drag offset lives only in the content's translationX, so anything that resets that
        // translation also resets the drag.
        return contentView.getTranslationX();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta must be computed before lastTouch is overwritten below.
                deltaX = ev.getX() - lastTouch.x;
                break;
            default:
                deltaX = 0;
                break;
        }
        lastTouch.set(ev.getX(), ev.getY());
        // When the content can scroll both ways it keeps the gesture. Otherwise
        // onInterceptTouchEvent is called directly for every event, not only through the
        // framework's interception pass.
        if (contentView.canScrollHorizontally(1) && contentView.canScrollHorizontally(-1)) {
            //both side can scroll
            return super.dispatchTouchEvent(ev);
        } else if (onInterceptTouchEvent(ev)) {
            //cancel scrolling
            long now = SystemClock.uptimeMillis();
            // A synthetic ACTION_CANCEL makes the content drop any gesture it was tracking before
            // this layout handles the event itself.
            MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            cancelEvent.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            contentView.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
            return onTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    @Override
    public boolean canScrollHorizontally(int direction) {
        // always reports that this layout can scroll horizontally
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With both directions disabled, interception falls back to ViewGroup's default.
        if (!rightDragEnabled && !leftDragEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // While the content is offset, every event is taken so the drag or the return can
        // continue.
        if (getTransX() != 0) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // canScrollHorizontally(1) returning false means the content is at its right end,
                // so a leftward move with a negative deltaX starts a right-side pull in state 1.
                // The next check mirrors this for the left end and state 2.
                if (!contentView.canScrollHorizontally(1)) {
                    if (deltaX < 0 && rightDragEnabled) {
                        setState(1);
                        return true;
                    }
                }
                if (!contentView.canScrollHorizontally(-1)) {
                    if (deltaX > 0 && leftDragEnabled) {
                        setState(2);
                        return true;
                    }
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are handled only while a pull is active.
        if (state == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the return animation lets the user grab the content where it currently
                // is.
                animator.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset accumulates from per-move deltas, each damped and clamped by dragTo.
                dragTo(getTransX() + deltaX);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                animateBack();
                break;
        }
        return true;
    }


    protected void animateBack() {
        // The trigger is decided from progress at release, before the animation starts, so
        // onTriggered fires once per release that reached dragThreshold.
        if (getProgress() >= dragThreshold) {
            notifyTriggered();
        }
        animator.setFloatValues(getTransX(), 0);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        // Without clearing, the reused animator would keep the listeners from earlier releases and
        // run them all.
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float transX = (float) animation.getAnimatedValue();
                // Each frame goes through dragTo, so damping applies on the way back until the
                // final value 0 bypasses it.
                dragTo(transX);
            }
        });
        animator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State returns to 0 only if the offset actually reached zero, not when a new
                // touch cancelled the animation midway.
                if (getTransX() == 0) {
                    setState(0);
                }
            }
        });
        animator.start();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Defaults are this class's own params type, so checkLayoutParams accepts placeholders and
        // their margins and gravity are honoured.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params carry gravity; children with other params skip margin and
        // gravity handling in measure and layout.
        return p instanceof LayoutParams;
    }

    protected void setState(int state) {
        if (state == 1 || state == 2) {
            // While a pull is active, ancestors are told not to intercept so they cannot take over
            // the drag; state 0 lets them intercept again.
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }

        // Listeners hear only real changes, but the disallow request and the field are updated on
        // every call.
        if (this.state != state) {
            notifyStateChanged(state);
        }
        this.state = state;
    }

    public float getDragThreshold() {
        return dragThreshold;
    }

    public void setDragThreshold(float dragThreshold) {
        // Negative values become 0, which lets any release trigger because progress is never
        // negative.
        this.dragThreshold = dragThreshold > 0 ? dragThreshold : 0;
    }

    public float getMaxDragDistance() {
        return maxDragDistance;
    }

    public void setMaxDragDistance(float dragLimit) {
        // Negative values become 0; dragTo then allows no movement except snapping back to 0.
        this.maxDragDistance = dragLimit > 0 ? dragLimit : 0;
    }

    public float getDragLimit() {
        return dragLimit;
    }

    public void setDragLimit(float dragLimit) {
        // Negative values become 0, and 0 makes getProgress report 1 whatever the offset.
        this.dragLimit = dragLimit > 0 ? dragLimit : 0;
    }

    public void setRightDragEnable(boolean enable) {
        rightDragEnabled = enable;
    }

    public void setLeftDragEnable(boolean enable) {
        leftDragEnabled = enable;
    }

    public void addListener(PullListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // Duplicates are kept and notified once per registration.
        listeners.add(listener);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    private void notifyTriggered() {
        if (listeners == null) {
            return;
        }
        for (PullListener listener : listeners) {
            listener.onTriggered();
        }
    }

    private void notifyProgress(float progress, int state) {
        if (listeners == null) {
            return;
        }
        for (PullListener listener : listeners) {
            listener.onProgress(progress, state);
        }
    }

    private void notifyStateChanged(int state) {
        if (listeners == null) {
            return;
        }
        for (PullListener listener : listeners) {
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    }


    /**
     * onProgress receives getProgress and the current state, onStateChanged receives the new
     * state, and onTriggered fires on a release past the threshold.
     */
    public interface PullListener {
        void onTriggered();

        void onProgress(float progress, int state);

        void onStateChanged(int state);
    }


    /**
     * No-op implementations so callers override only the callbacks they need.
     */
    public static class PullListenerAdapter implements PullListener {
        @Override
        public void onTriggered() {

        }

        @Override
        public void onProgress(float progress, int state) {

        }

        @Override
        public void onStateChanged(int state) {

        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Read by computeLeft and computeTop; the attribute constructor leaves it at NO_GRAVITY,
         * so it must be set in code.
         */
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    /**
     * 设置两个layout的布局方式
     *
     * @param style 0 左右两个view位于内容两侧之外并随内容平移,1 左右两个view分居两侧
     */
    public void setStyle(int style) {
        // A translation already applied stays on the views; only their layout positions change.
        this.style = style;
        requestLayout();
    }

    public int getStyle() {
        return style;
    }
}
