/*
 * Detects horizontal flings and forwards them, and every scroll, to the host activity as
 * swipe-back events. onDown clears a flag, onScroll may set it and reports each drag, and onFling
 * ignores the gesture once the flag is set.
 */
package com.netease.newsreader.common.base.activity.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.netease.newsreader.common.base.activity.FragmentActivity;

/**
 * 手势监听，处理横向快速滑动
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final float minDistance;
    private final float minVelocity;

    private FragmentActivity activity;
    private boolean horizontal;

    public SwipeGestureListener(FragmentActivity activity) {
        this.activity = activity;

        ViewConfiguration vc = ViewConfiguration.get(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        // 50 dp in pixels; e.g. density 3 gives 150 px of horizontal travel that a fling must
        // exceed.
        minDistance = 50 * density;
        // Three times the system minimum fling speed, so slow flings never count.
        minVelocity = vc.getScaledMinimumFlingVelocity() * 3;
    }

    /** 手指第一次触摸屏幕时调用 */
    @Override
    public boolean onDown(MotionEvent e) {
        horizontal = false;
        return super.onDown(e);
    }

    /**
     * @param e1 手势开始
     * @param e2 当前事件
     * @param distanceX 本次滚动在X轴上的距离
     * @param distanceY 本次滚动在Y轴上的距离
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 竖向的距离明显大于横向的距离时做标记，之后不再处理快速滑动
        float value = Math.abs(distanceY) * 1.25f;
        // E.g. distanceY 10 scales to 12.5, which beats distanceX 12, so the flag is set, and it
        // stays set until the next onDown.
        if (value > Math.abs(distanceX)) {
            horizontal = true;
        }
        // 给出通知
        activity.onSlideScroll(horizontal, e1, e2, distanceX);

        return false;
    }

    /**
     * @param e1 按下事件
     * @param e2 抬起事件
     * @param velocityX X轴上的移动速度，像素/秒
     * @param velocityY Y轴上的移动速度，像素/秒
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (horizontal) {
            return false;
        }

        if (e1 == null || e2 == null) {
            return false;
        }

        // 移动大于移动阈值
        if (Math.abs(e2.getX() - e1.getX()) > minDistance &&
                Math.abs(velocityX) > Math.abs(velocityY)) {
            // 速度大于最小速度
            if (Math.abs(velocityX) > minVelocity) {
                // A positive velocity is a rightward fling and asks the activity to go back; a
                // leftward one returns the result of canSwipeBack.
                if (velocityX > 0) {
                    return activity.onBackGesture(e1, e2);
                } else {
                    return activity.canSwipeBack();
                }
            }
        }

        return false;
    }
}
