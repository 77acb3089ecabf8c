/*
 * Moves one captured child of the parent by offsetting its layout bounds: it follows the finger
 * while dragging and animates with an OverScroller while settling. The state goes from IDLE to
 * DRAGGING when the callback accepts a capture. On release it goes back to IDLE, or to SETTLING if
 * the callback calls settleTo or settleCapturedViewAt, and continueSettling then advances it step
 * by step until IDLE. Each gesture gets a fresh pointer id and VelocityTracker on ACTION_DOWN, the
 * captured view is cleared whenever the state turns IDLE, and every state change and actual move
 * is reported to the Callback.
 */
package com.netease.nr.phone.main.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * Drags a child of a ViewGroup with the finger and settles it to a position afterwards, in the
 * manner of the support library's ViewDragHelper, with a settle duration that can be fixed.
 * The parent feeds it its touch events (shouldInterceptTouchEvent / processTouchEvent) and drives
 * the settle from computeScroll (continueSettling).
 */
public class DragHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_TOP = 4;
    public static final int EDGE_BOTTOM = 8;

    /**
     * Upper bound in ms for the distance-based settle duration. It is also used when the parent
     * has no size yet.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    /**
     * Ease-out curve: (t - 1) to the fifth power plus 1 gives 0 at t = 0 and 1 at t = 1, and
     * already 0.96875 at t = 0.5, so most of the motion happens early.
     */
    private static final Interpolator QUINTIC = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * The drag callbacks, with the short names; DragCallback gives them ViewDragHelper's names.
     */
    public abstract static class Callback {

        /**
         * Asked before each capture, with the pointer's current velocity in pixels per second.
         * Returning false leaves the view uncaptured and the state unchanged.
         */
        public abstract boolean canCapture(View child, int pointerId, float xvel, float yvel);

        public void onStateChanged(int state) {
        }

        public void onPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onReleased(View releasedChild, float xvel, float yvel) {
        }

        /**
         * A range above 0 on an axis lets finger travel past the touch slop on that axis start a
         * drag. The value itself is only compared with 0 here.
         */
        public int getHorizontalDragRange(View child) {
            return 0;
        }

        public int getVerticalDragRange(View child) {
            return 0;
        }

        /**
         * By default the child keeps its left: no horizontal drag.
         */
        public int clampHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        /**
         * By default the child keeps its top: no vertical drag.
         */
        public int clampVertical(View child, int top, int dy) {
            return child.getTop();
        }
    }

    /**
     * Adapter for callbacks written with ViewDragHelper's method names. Its final overrides
     * forward each short-named call to the matching long-named method, so subclasses can only
     * override the long names.
     */
    public abstract static class DragCallback extends Callback {

        public abstract boolean tryCaptureView(View child, int pointerId, float xvel, float yvel);

        public void onViewDragStateChanged(int state) {
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public final boolean canCapture(View child, int pointerId, float xvel, float yvel) {
            return tryCaptureView(child, pointerId, xvel, yvel);
        }

        @Override
        public final void onStateChanged(int state) {
            onViewDragStateChanged(state);
        }

        @Override
        public final void onPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onViewPositionChanged(changedView, left, top, dx, dy);
        }

        @Override
        public final void onReleased(View releasedChild, float xvel, float yvel) {
            onViewReleased(releasedChild, xvel, yvel);
        }

        @Override
        public final int getHorizontalDragRange(View child) {
            return getViewHorizontalDragRange(child);
        }

        @Override
        public final int getVerticalDragRange(View child) {
            return getViewVerticalDragRange(child);
        }

        @Override
        public final int clampHorizontal(View child, int left, int dx) {
            return clampViewPositionHorizontal(child, left, dx);
        }

        @Override
        public final int clampVertical(View child, int top, int dy) {
            return clampViewPositionVertical(child, top, dy);
        }
    }

    private final ViewGroup parent;
    private final Callback callback;
    /**
     * Minimum finger travel in pixels, per axis, before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * Cap for computed velocities, in pixels per second.
     */
    private final float maxVelocity;
    /**
     * Runs the settle animation; continueSettling reads its position back and applies it to the
     * view.
     */
    private final OverScroller scroller;

    /**
     * Changed only through setDragState, so the callback hears each change once.
     */
    private int dragState = STATE_IDLE;
    private View capturedView;
    /**
     * -1 means no active pointer. findPointerIndex then gives a negative index, and move handling
     * is skipped.
     */
    private int activePointerId = -1;
    /**
     * Where the gesture went down. Drag starts are measured from here, and the child under this
     * point is the one captured.
     */
    private float downX;
    private float downY;
    /**
     * Last applied finger position, so each move drags by the difference since the previous event.
     */
    private float lastX;
    private float lastY;
    private VelocityTracker velocityTracker;
    private int settleDuration;
    private int trackingEdges;
    private int edgeSize;

    private DragHelper(ViewGroup parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        // Slop and maximum fling velocity are scaled for the screen density of the parent's
        // context.
        ViewConfiguration vc = ViewConfiguration.get(parent.getContext());
        touchSlop = vc.getScaledTouchSlop();
        maxVelocity = vc.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(parent.getContext(), QUINTIC);
    }

    public static DragHelper create(ViewGroup parent, Callback callback) {
        return new DragHelper(parent, callback);
    }

    /**
     * A fixed duration for every settle; 0 or less lets the distance decide (up to 600 ms).
     */
    public void setSettleDuration(int duration) {
        settleDuration = duration;
    }

    /**
     * Edges (EDGE_* flags) and the edge size, kept for the layouts that set them; the callbacks
     * here have no edge events, so they do not change how a drag starts.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public int getEdgeSize() {
        return edgeSize;
    }

    public int getViewDragState() {
        return dragState;
    }

    public View getCapturedView() {
        return capturedView;
    }

    /**
     * Returns true once a drag has started, which tells the parent to take the gesture from its
     * children. UP and CANCEL here only end tracking; releasing happens in processTouchEvent.
     */
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset comes before the down event is tracked, so the new gesture starts with a clean
            // pointer id and velocity tracker.
            cancel();
        }
        trackVelocity(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // A touch on the view being settled catches it again.
                if (dragState == STATE_SETTLING && capturedView == findTopChildUnder((int) downX, (int) downY)) {
                    tryCapture(capturedView);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an idle helper looks for a drag start. While settling, a move does not take
                // the view over unless the down already caught it again.
                if (dragState == STATE_IDLE) {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
            default:
                break;
        }
        return dragState == STATE_DRAGGING;
    }

    /**
     * Handles the events the parent receives after intercepting, or when no child consumed them.
     */
    public void processTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancel();
        }
        trackVelocity(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Unlike the intercept path, a touch on any child tries a capture at once, without
                // waiting for the slop.
                View child = findTopChildUnder((int) downX, (int) downY);
                if (child != null) {
                    tryCapture(child);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                if (dragState == STATE_DRAGGING) {
                    float x = ev.getX(index);
                    float y = ev.getY(index);
                    // Deltas are cut to whole pixels: going from lastY 100.0 to 104.7 moves the
                    // view 4 px.
                    dragBy((int) (x - lastX), (int) (y - lastY));
                    lastX = x;
                    lastY = y;
                } else {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // release must read the velocity before cancel recycles the tracker and resets the
                // pointer id, so this order matters.
                if (dragState == STATE_DRAGGING) {
                    release();
                }
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragState == STATE_DRAGGING) {
                    // A cancelled gesture releases the view with zero velocity, as if the finger
                    // had stopped.
                    dispatchRelease(0, 0);
                }
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Settles the captured view at (left, top). False when it is there already.
     */
    public boolean settleTo(int left, int top) {
        // Meant for use from onReleased, while the released view is still captured.
        if (capturedView == null) {
            return false;
        }
        return startSettle(left, top);
    }

    /**
     * Settles the given view (taking it as the captured view) at (left, top).
     */
    public boolean settleCapturedViewAt(View view, int left, int top) {
        if (view == null) {
            return false;
        }
        // There is no capture check here: the view becomes the target even if the callback never
        // accepted it.
        capturedView = view;
        return startSettle(left, top);
    }

    /**
     * One step of the settle; true while it goes on. With deferCallbacks the end of the settle is
     * reported from a post to the parent rather than from inside the draw pass.
     */
    public boolean continueSettling(boolean deferCallbacks) {
        if (dragState != STATE_SETTLING || capturedView == null) {
            return false;
        }
        // computeScrollOffset advances the animation to the current time. The view is then moved
        // by the difference between the animated position and its actual left and top.
        boolean keepGoing = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        int dx = x - capturedView.getLeft();
        int dy = y - capturedView.getTop();
        if (dx != 0) {
            capturedView.offsetLeftAndRight(dx);
        }
        if (dy != 0) {
            capturedView.offsetTopAndBottom(dy);
        }
        if (dx != 0 || dy != 0) {
            callback.onPositionChanged(capturedView, x, y, dx, dy);
        }
        // Reaching the final position ends the settle even if the scroller's time has not run out.
        if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
            scroller.abortAnimation();
            keepGoing = false;
        }
        if (!keepGoing) {
            // Until the posted change runs, the state stays SETTLING and the view stays captured.
            // setDragState ignores repeats of the same state.
            if (deferCallbacks) {
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        setDragState(STATE_IDLE);
                    }
                });
            } else {
                setDragState(STATE_IDLE);
            }
        }
        return keepGoing;
    }

    /**
     * Stops a settle where the view is now. A drag in progress keeps its DRAGGING state; only its
     * pointer and velocity tracking are dropped.
     */
    public void abort() {
        cancel();
        if (dragState == STATE_SETTLING) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
        }
    }

    private void onDown(MotionEvent ev) {
        // Only the first pointer is followed; other pointers of a multi-touch gesture are ignored.
        activePointerId = ev.getPointerId(0);
        downX = lastX = ev.getX();
        downY = lastY = ev.getY();
    }

    private void checkDragStart(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
            return;
        }
        float x = ev.getX(index);
        float y = ev.getY(index);
        // The child is looked up at the down point, not the current one, so a finger that has slid
        // off the child still drags it.
        View child = findTopChildUnder((int) downX, (int) downY);
        if (child == null) {
            return;
        }
        float dx = x - downX;
        float dy = y - downY;
        // Each axis needs a range above 0 and more than touchSlop of travel. With slop 16 and
        // range 300, dx 20 starts a horizontal drag and dx 12 does not.
        boolean horizontal = callback.getHorizontalDragRange(child) > 0 && Math.abs(dx) > touchSlop;
        boolean vertical = callback.getVerticalDragRange(child) > 0 && Math.abs(dy) > touchSlop;
        // Moving lastX and lastY to the current point keeps the slop distance from being applied
        // as a jump on the next move.
        if ((horizontal || vertical) && tryCapture(child)) {
            lastX = x;
            lastY = y;
        }
    }

    private boolean tryCapture(View child) {
        // Catching the view that is already being dragged needs no new consent from the callback.
        if (child == capturedView && dragState == STATE_DRAGGING) {
            return true;
        }
        float xvel = 0;
        float yvel = 0;
        if (velocityTracker != null) {
            // Units of 1000 give pixels per second, capped at maxVelocity.
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            xvel = velocityTracker.getXVelocity(activePointerId);
            yvel = velocityTracker.getYVelocity(activePointerId);
        }
        if (callback.canCapture(child, activePointerId, xvel, yvel)) {
            capturedView = child;
            // Capturing stops any settle in progress, so the finger and the animation do not both
            // move the view.
            scroller.abortAnimation();
            setDragState(STATE_DRAGGING);
            return true;
        }
        return false;
    }

    private void dragBy(int dx, int dy) {
        View child = capturedView;
        int oldLeft = child.getLeft();
        int oldTop = child.getTop();
        // The clamp gets the proposed position and returns the one used. The defaults return the
        // current left and top, so an axis without a clamp override never moves.
        int left = callback.clampHorizontal(child, oldLeft + dx, dx);
        int top = callback.clampVertical(child, oldTop + dy, dy);
        if (left != oldLeft) {
            child.offsetLeftAndRight(left - oldLeft);
        }
        if (top != oldTop) {
            child.offsetTopAndBottom(top - oldTop);
        }
        if (left != oldLeft || top != oldTop) {
            // The callback gets the clamped deltas: a drag of 30 px, clamped at a bound 10 px
            // away, reports a delta of 10.
            callback.onPositionChanged(child, left, top, left - oldLeft, top - oldTop);
        }
    }

    private void release() {
        float xvel = 0;
        float yvel = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            xvel = velocityTracker.getXVelocity(activePointerId);
            yvel = velocityTracker.getYVelocity(activePointerId);
        }
        dispatchRelease(xvel, yvel);
    }

    private void dispatchRelease(float xvel, float yvel) {
        callback.onReleased(capturedView, xvel, yvel);
        // A callback that started no settle leaves the view where it is.
        if (dragState == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    private boolean startSettle(int left, int top) {
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        int dx = left - startLeft;
        int dy = top - startTop;
        // The view is already at the target, so the state goes to IDLE, which also clears the
        // captured view.
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        scroller.startScroll(startLeft, startTop, dx, dy, computeSettleDuration(dx, dy));
        setDragState(STATE_SETTLING);
        return true;
    }

    private int computeSettleDuration(int dx, int dy) {
        if (settleDuration > 0) {
            return settleDuration;
        }
        // Duration grows with distance relative to the parent's larger side. For a 1080 by 1920
        // parent, dy 960 gives (960 / 1920 + 1) * 256 = 384 ms, and a distance of about 1.34 times
        // that side reaches the 600 ms cap.
        int range = Math.max(parent.getWidth(), parent.getHeight());
        if (range <= 0) {
            return MAX_SETTLE_DURATION;
        }
        float distance = Math.max(Math.abs(dx), Math.abs(dy));
        return (int) Math.max(100, Math.min(MAX_SETTLE_DURATION, (distance / range + 1) * 256));
    }

    private void setDragState(int state) {
        if (dragState != state) {
            dragState = state;
            callback.onStateChanged(state);
            // The callback sees the new state while getCapturedView still returns the view; the
            // view is cleared only afterwards.
            if (state == STATE_IDLE) {
                capturedView = null;
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every event of the gesture is added, the down included, so velocities cover the movement
        // since the last reset.
        velocityTracker.addMovement(ev);
    }

    /**
     * Ends pointer and velocity tracking only; dragState and the captured view are left as they
     * are.
     */
    private void cancel() {
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private View findTopChildUnder(int x, int y) {
        // Children are checked from the last index down, so the one drawn over the others by
        // default wins. The bounds include any offset a drag or settle has applied.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
