/*
 * ViewPager whose touch interception can be switched off, and which reports two extra events: a
 * swipe-out when the finger drags toward the left on the last page, and every scroll change. Swipe
 * detection runs only while a SwipeOutListener is set. It records the down point and, on each move
 * past the touch slop that is mostly horizontal, checks direction and page. Exceptions from the
 * interception logic are caught and treated as not intercepting.
 */
package com.netease.nr.biz.pics;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class HackyViewPager extends android.support.v4.view.ViewPager {
    /**
     * 移动多少距离，才算做滑动（内部实现，对调用者透明）
     */
    private int touchSlop;
    /**
     * 手指按下时的x,y坐标
     */
    private float touchDownX, touchDownY;
    /**
     * 触发滑动关闭的 Listener，只在最后一页尝试向右滑时触发
     */
    private SwipeOutListener swipeOutListener;
    /**
     * Told of every onScrollChanged, after the base class has handled it.
     */
    private ScrollChangedListener scrollChangedListener;

    /**
     * When false, onInterceptTouchEvent never intercepts, so child views get the gestures.
     * onTouchEvent is not changed by it.
     */
    private boolean needScroll = true;

    public HackyViewPager(Context context) {
        super(context);
        init(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Platform touch slop, in pixels scaled for the device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!needScroll) {
            return false;
        }
        try {
            // 尝试查找最后一页向右滑动时发生的滑动手势
            if (swipeOutListener != null) {
                final float x = ev.getX();
                final float y = ev.getY();
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录手指按下时的坐标
                        touchDownX = x;
                        touchDownY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: with a slop of 16, a move of 40 px horizontally and 15 px
                        // vertically passes, since 40 > 16 and 20 > 15. A move of 40 and 25 fails,
                        // because the gesture must be more than twice as wide as tall.
                        float deltaX = Math.abs(x - touchDownX);
                        float deltaY = Math.abs(y - touchDownY);
                        if (deltaX > touchSlop && deltaX * 0.5f > deltaY) {
                            // 最后一页，并且手势是向右滑动
                            if (touchDownX > x && getCurrentItem() == getAdapter().getCount() - 1) {
                                swipeOutListener.onSwipeOut();
                            }
                        }
                    default:
                        break;
                }
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Any exception, such as one from a null adapter in the last-page check, yields no
            // interception instead of a crash.
            return false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    public void setOnSwipeOutListener(SwipeOutListener swipeOutListener) {
        this.swipeOutListener = swipeOutListener;
    }

    public interface SwipeOutListener {
        /**
         * 当前页是最后一页，并向右滑动时被触发
         */
        public void onSwipeOut();
    }

    public interface ScrollChangedListener {
        public void onScrolled(ViewPager viewPager, int l, int t, int oldl, int oldt);
    }

    /**
     * Takes effect on the next intercepted event.
     */
    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}
