/*
 * Forwards touches that start inside a given rect to a delegate view, moving each one to that
 * view's centre. ACTION_DOWN checks hitRect and stores the result in pressedInside. Later MOVE and
 * UP events are forwarded only when that flag is set. While the finger stays within expandedRect,
 * which is one touch slop larger, the event still counts as a hit. Beyond it, the event is moved
 * off the delegate so it does not register a click. CANCEL is forwarded and then clears the flag.
 */
package com.netease.newsreader.common.utils.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public class ExpandedTouchDelegate extends TouchDelegate {
    private View delegateView; //代理视图
    private Rect hitRect; //按钮区域
    private Rect expandedRect; //扩展区域
    private boolean pressedInside;
    private int touchSlop;

    /**
     * @param bounds          按钮区域
     * @param delegateView    代理视图
     */
    public ExpandedTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        this.hitRect = bounds;
        touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        this.expandedRect = new Rect(bounds);
        // A negative inset grows the rect on every side; e.g. bounds (0,0,100,50) with slop 16
        // become (-16,-16,116,66).
        this.expandedRect.inset(-touchSlop, -touchSlop);
        this.delegateView = delegateView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean sendToDelegate = false; //是否需要分派给代理视图处理
        boolean hit = true; //代理视图按钮区是否被点击
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hitRect.contains(x, y)) {
                    pressedInside = true;
                    sendToDelegate = true;
                } else {
                    pressedInside = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                sendToDelegate = pressedInside;
                if (sendToDelegate) {
                    if (!expandedRect.contains(x, y)) {
                        hit = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                sendToDelegate = pressedInside;
                // The cancel is still forwarded when a press was active, and the flag is then
                // cleared so no later event is forwarded until a new DOWN.
                pressedInside = false;
                break;
            // Other actions, such as extra pointers, are not forwarded.
            default:
                break;
        }
        if (sendToDelegate) {
            View delegateView = this.delegateView;
            if (hit) {
                // The event is changed in place to the view's centre, so the delegate sees an
                // in-bounds touch wherever the finger is within the expanded rect.
                event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
            } else {
                // 移到视图外，使代理视图不把事件当作点击
                float scaleFactor = -(touchSlop * 2);
                // With slop 16 this places the event at (-32,-32), more than one slop outside the
                // delegate, so the view treats the finger as having left it.
                event.setLocation(scaleFactor, scaleFactor);
            }
            return delegateView.dispatchTouchEvent(event);
        } else {
            return false;
        }
    }
}
