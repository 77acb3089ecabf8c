/*
 * Decides, event by event, whether a touch gesture should be handed to the pull-to-refresh view
 * instead of being left to the sticky layout. A primary-pointer DOWN that lands below the view's
 * top edge on screen is copied and cached. The first later MOVE that drops more than the touch
 * slop since the previous event replays that DOWN into the view and switches to pulling mode. In
 * pulling mode every event is claimed until UP or CANCEL.
 */
package com.netease.nr.biz.reader.theme.hotrank;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.netease.cm.core.log.Logger;

/**
 * 下拉事件委派类
 * <p/>
 * 响应{@link com.netease.nr.biz.reader.profile.view.NRStickyLayout}的拦截事件,直接响应自己的下拉动作
 */
public class PullDelegate {

    private boolean downInRegion = false;

    private PointF lastPoint = new PointF();

    private AdapterPullRecycler pullRecycler;

    private boolean pulling = false;

    /**
     * True only from the handoff MOVE until the next event that arrives in pulling mode.
     */
    private boolean transferred = false;

    /**
     * A private copy of the last in-region DOWN; the previous copy is recycled before it is
     * replaced.
     */
    private MotionEvent downEvent;

    //手指在屏幕上的最小移动所定义的最小滑动距离
    private int touchSlop = 30;

    private boolean enabled = true;

    public PullDelegate(@NonNull AdapterPullRecycler pullRecycler) {
        this.pullRecycler = pullRecycler;
        // The device's scaled slop replaces the default of 30.
        this.touchSlop = ViewConfiguration.get(this.pullRecycler.getContext()).getScaledTouchSlop();
    }

    public AdapterPullRecycler getPullRecycler() {
        return pullRecycler;
    }

    private float getViewScreenY() {
        int loc[] = new int[2];
        pullRecycler.getLocationOnScreen(loc);
        Logger.debug("StickPullLayout", "PullDelegate view 在屏幕中的位置y：" + loc[1]);

        //返回view左上角位于屏幕中的Y坐标
        return loc[1];
    }


    /**
     * 当前delegate是否需要接受此事件
     *
     * @param event 当前触摸事件
     * @return true: 传递此事件给该view的ontouch事件处理 ; false 不管该事件
     */
    public boolean handleTouchEvent(MotionEvent event, int actionIndex) {
        if (!enabled) {
            return false;
        }
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        // Taken against the previous event before lastPoint is overwritten, so positive means the
        // finger moved down; for example, going from y 500 to 540 gives 40.
        float yDiff = currentY - lastPoint.y;
        lastPoint.set(currentX, currentY);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug("StickPullLayout", "PullDelegate  当前事件 ACTION_DOWN  x: " + currentX
                        + " y: " + currentY + " yDiff :" + yDiff);
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.debug("StickPullLayout", "PullDelegate 当前事件 ACTION_MOVE  x: " + currentX
                        + " y: " + currentY + " yDiff :" + yDiff);
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug("StickPullLayout", "PullDelegate  当前事件 ACTION_UP  x: " + currentX
                        + " y: " + currentY + " yDiff :" + yDiff);
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.debug("StickPullLayout", "PullDelegate 当前事件 ACTION_CANCEL  x: " + currentX
                        + " y: " + currentY + " yDiff :" + yDiff);
                break;
        }

        //已经在下拉状态,转接所有事件
        if (pulling) {
            Logger.debug("StickPullLayout", "PullDelegate 已经在下拉状态，转接所有事件");
            //UP或CANCEL之后，再把状态恢复
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                Logger.debug("StickPullLayout", "PullDelegate UP  ,设置accpt false ");
                pulling = false;
            }
            transferred = false;
            return true;
        }

        //如果DOWN事件,保存属性
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Compared with raw screen Y, so with the view's top at 300, a DOWN at 280 is outside
            // and cannot start a pull.
            downInRegion = currentY > getViewScreenY() && actionIndex == 0;

            if (downInRegion) {
                Logger.debug("StickPullLayout", "PullDelegate 在区域内 DOWN ,生成一个DOWN缓存 ");
                //缓存DOWN事件
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(event);
            }
            // DOWN is never claimed, so the sticky layout still receives the gesture start.
            return false;
        }

        //判断是否下拉事件
        if (actionIndex == 0 && (event.getActionMasked() == MotionEvent.ACTION_MOVE) && yDiff > touchSlop && downInRegion) {
            Logger.debug("StickPullLayout", "PullDelegate 接收到第一个下拉的MOVE事件 ,传递down和move事件给刷新控件");

            //把缓存的DOWN事件分发给刷新控件
            pullRecycler.dispatchTouchEvent(downEvent);
            pulling = true;
            transferred = true;
            return true;
        }
        Logger.debug("StickPullLayout", "PullDelegate 不转接该事件传给NRStickLayout 去Dispatch ");
        return false;
    }

    public boolean isTransferred() {
        return transferred;
    }


    public MotionEvent createCancelEvent() {
        // Needs a cached in-region DOWN; the result is a new event, not the cached one.
        MotionEvent event = MotionEvent.obtain(downEvent);
        event.setAction(MotionEvent.ACTION_CANCEL);
        return event;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
