/*
 * Lets a view be dragged freely across the screen and then glide back to the nearest horizontal
 * edge. A touch-down records the view's start position and the raw pointer position and stops any
 * glide. Each move offsets the view by how far the pointer has travelled, keeping it vertically
 * between the status bar and the bottom of the screen. On release, EdgeAnimator is started toward
 * a point 13 px inside the left or right edge, and a release within 150 ms of the touch-down is
 * reported as a click through notifyClick.
 */
package com.netease.nr.biz.audio.miniplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.util.crypto.SystemUtils;

public class FloatingMagnetView extends FrameLayout {
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;

    /**
     * Smallest allowed Y while dragging.
     */
    private int statusBarHeight;

    /**
     * Screen width minus view width, the rightmost X the view can take; it is recomputed on each
     * touch-down because the width can change.
     */
    protected int maxX;
    private int screenHeight;
    private long touchDownTime;
    private MagnetViewClickListener clickListener;

    protected EdgeAnimator edgeAnimator;
    protected ThemeApplier themeManager;

    public void setMagnetViewListener(MagnetViewClickListener listener) {
        this.clickListener = listener;
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        themeManager = CommonManager.getInstance().getDeviceManager();
        edgeAnimator = new EdgeAnimator();
        statusBarHeight = SystemUtils.getStatusBarHeight();
        setClickable(true);
        updateBounds();
    }

    /**
     * Returns false even after handling the touch, so the touch is not reported as consumed here.
     * Subclasses that override isClick and notifyClick get those versions called on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                updateBounds();
                edgeAnimator.cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                moveWithTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                settleToEdge();
                if (isClick()) {
                    notifyClick();
                }
                break;
        }
        return false;
    }

    protected void notifyClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    protected boolean isClick() {
        return System.currentTimeMillis() - touchDownTime < 150;
    }

    private void moveWithTouch(MotionEvent event) {
        // Example: the view was at X 100 on touch-down with raw X 300, and the pointer is now at
        // 350, so the new X is 150. X has no clamp, but Y is held between statusBarHeight and
        // screenHeight minus the view height.
        float moveX = downX + event.getRawX() - downRawX;
        setX(moveX);
        float moveY = downY + event.getRawY() - downRawY;

        // 禁止移动到 statusBar 上方
        if (moveY < statusBarHeight) {
            moveY = statusBarHeight;
        }
        if (moveY > screenHeight - getHeight()) {
            moveY = screenHeight - getHeight();
        }
        setY(moveY);
    }

    private void recordTouchDown(MotionEvent event) {
        downX = getX();
        downY = getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        touchDownTime = System.currentTimeMillis();
    }

    /**
     * At init the view has not been laid out, so getWidth may be 0 and maxX then equals the screen
     * width until the next touch-down.
     */
    protected void updateBounds() {
        maxX = SystemUtils.getScreenWidth() - getWidth();
        screenHeight = SystemUtils.getScreenHeight();
    }

    public void settleToEdge() {
        // Example: screen width 1080 and view width 200 give maxX 880 and a midpoint of 440. A
        // view at X 500 settles at 867, one at X 300 settles at 13, and Y is kept.
        float x = isOnLeftHalf() ? 13 : maxX - 13;
        float y = getY();
        edgeAnimator.startAnimation(x, y);
    }

    protected boolean isOnLeftHalf() {
        int middle = maxX / 2;
        return getX() < middle;
    }

    private void translateBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    /**
     * 实现靠近屏幕边界的吸附动画效果
     */
    protected class EdgeAnimator implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());
        private long startTime;
        private float targetX;
        private float targetY;

        void startAnimation(float x, float y) {
            targetX = x;
            targetY = y;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Runs only while the view's root is attached to a parent; otherwise the glide stops
            // without reposting.
            if (getRootView() != null && getRootView().getParent() != null) {
                // progress grows linearly from 0 to 1 over 400 ms, and each step moves that
                // fraction of the remaining distance. Example: at 100 ms, X 200 heading to 13
                // moves by -46.75. At 400 ms or later it lands exactly on the target and stops
                // reposting.
                float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
                float deltaX = (targetX - getX()) * progress;
                float deltaY = (targetY - getY()) * progress;

                translateBy(deltaX, deltaY);
                if (progress < 1) {
                    handler.post(this);
                }
            }
        }

        private void cancelAnimation() {
            handler.removeCallbacks(this);
        }
    }
}
