/*
 * A RelativeLayout wrapping one inflated child that the user can drag across the screen and that
 * snaps to the left or right edge on release. onInterceptTouchEvent claims each gesture at
 * ACTION_DOWN, so onTouchEvent receives the whole sequence. dispatchTouchEvent refreshes the size
 * and screen bounds on every event and asks ancestors not to intercept. A 5-pixel threshold
 * separates a tap from a drag. A drag moves the view with layout() inside clamped bounds, and
 * release either reports a click or snaps to an edge by rewriting the layout params. An optional
 * OnDraggableClickListener hears about presses, clicks and snaps.
 */
package com.netease.nr.biz.score.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.util.device.DeviceInfo;

public class FloatTimingLayout extends RelativeLayout {
    /**
     * These hold the last clamped left/top in raw screen pixels. They persist after a gesture, and
     * ACTION_UP reads them.
     */
    int posX, posY;
    float downX, downY;//按下手指的x,y.
    /**
     * Left is computed as rawX minus grabOffsetX, using the local x. grabOffsetY is rawY minus
     * getTop(), so it also absorbs the parent's offset from the screen top: a raw y of 450 with a
     * top of 400 gives 50.
     */
    private float grabOffsetX;
    private float grabOffsetY;
    private int screenWidth;
    /**
     * Screen height minus the status bar, recomputed on every dispatched event.
     */
    private int screenHeight;
    private int viewWidth;
    private int viewHeight;
    OnDraggableClickListener listener;
    boolean dragging = false;
    private boolean pressed = false;
    private boolean intercepting = false;

    public FloatTimingLayout(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public FloatTimingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public FloatTimingLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.n8, null);
        addView(layout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        screenWidth = DeviceInfo.getScreenWidth(false);
        // The cast requires this view to be created with an Activity context.
        screenHeight = DeviceInfo.getScreenHeight(false) - DeviceInfo.getStatusBarHeight((Activity) getContext());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果按到了當前button，则不将点击事件分配给ListView
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果按到了當前button，则不将滑动事件分配给ListView
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once this is true, children never get later events of the gesture, so taps inside reach
        // only listener.onClicked. It resets to false only at ACTION_UP in onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                intercepting = true;
                break;
        }

        return intercepting;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                if (listener != null) {
                    listener.onPress();
                }
                dragging = false;
                grabOffsetX = ev.getX();
                grabOffsetY = y - getTop();
                downX = ev.getX();//获取相对自身左上角的x坐标
                downY = ev.getY();//获取相对自身左上角的y坐标
                break;
            case MotionEvent.ACTION_MOVE:

                float xDistance = ev.getX() - downX;
                float yDistance = ev.getY() - downY;
                // Once dragging starts, it stays on for the gesture. A move of (3,4) from the down
                // point is still a tap, and (6,0) starts a drag.
                if (dragging || Math.abs(xDistance) > 5 || Math.abs(yDistance) > 5) {
                    dragging = true;
                    posX = (int) (x - grabOffsetX);
                    posY = (int) (y - grabOffsetY);

                    // The allowed range is x in [0, screenWidth - width] and y in [118,
                    // screenHeight - 134 - height]. With screenHeight 1800 and height 200, posY
                    // stays within 118..1466.
                    if ((posX) < 0) {
                        posX = 0;
                    } else if (posX + getWidth() > screenWidth) {
                        posX = screenWidth - getWidth();
                    }
                    if ((posY) < 118) {
                        posY = 118;
                    } else if (posY + getHeight() > screenHeight - 134) {
                        posY = screenHeight - 134 - getHeight();
                    }

                    // layout() moves the view without touching its layout params, so a later
                    // layout pass can move it back. ACTION_UP writes params to keep the final
                    // spot.
                    layout(posX, posY, posX + getWidth(), posY + getHeight());

                }
                break;

            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (listener != null) {
                        listener.onClicked(this);
                    }
                } else {

                    // The side is chosen by the view's centre, using integer division of
                    // viewWidth. With screenWidth 1080 and viewWidth 200, posX 300 gives 400 <
                    // 540, so the view snaps left; posX 500 gives 600, so it snaps right.
                    if (posX + viewWidth / 2 < 0.5 * screenWidth) {
                        posX = 0;
                        if(listener != null) {
                            // onSnapped receives 0 for left or 1 for right, and the clamped posY
                            // as the margin.
                            listener.onSnapped(0, posY);
                        }
                    } else {
                        posX = screenWidth - getWidth();
                        if(listener != null) {
                            listener.onSnapped(1, posY);
                        }
                    }

                    if (posX == 0) {
                        // New params are copied from the current ones. Only FrameLayout and
                        // RelativeLayout params are rewritten; any other kind leaves the position
                        // set by layout().
                        if (FrameLayout.LayoutParams.class.isInstance(getLayoutParams())) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getLayoutParams());
                            params.gravity = Gravity.LEFT;
                            params.setMargins(0, posY, 0, 0);
                            setLayoutParams(params);
                        } else if (RelativeLayout.LayoutParams.class.isInstance(getLayoutParams())) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLayoutParams());
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            params.setMargins(0, posY, 0, 0);
                            setLayoutParams(params);
                        }
                    } else {
                        if (FrameLayout.LayoutParams.class.isInstance(getLayoutParams())) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getLayoutParams());
                            params.gravity = Gravity.RIGHT;
                            params.setMargins(0, posY, 0, 0);
                            setLayoutParams(params);
                        } else if (RelativeLayout.LayoutParams.class.isInstance(getLayoutParams())) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLayoutParams());
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params.setMargins(0, posY, 0, 0);
                            setLayoutParams(params);
                        }
                    }
                }
                // Both flags are cleared so the next ACTION_DOWN starts a fresh gesture.
                intercepting = dragging = false;
                break;
        }

        return true;
    }

    /**
     * True from the first move past the threshold until release.
     */
    public boolean isDragging() {
        return dragging;
    }

    public boolean isIntercepting() {
        return intercepting;
    }

    public void setOnDraggableClickListener(OnDraggableClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks run on the touch thread in the order press, then either clicked or snapped, once
     * per gesture.
     */
    public interface OnDraggableClickListener {
        void onSnapped(int gravityHorizontal, int margin);

        void onPress();

        void onClicked(View view);
    }
}
