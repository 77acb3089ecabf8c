/*
 * A RecyclerView that keeps its parent from taking its touch events, so horizontal swipes reach
 * it. It lets the parent take over again once vertical movement passes the paging touch slop.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class HorizontalRecyclerView  extends RecyclerView{
    public HorizontalRecyclerView(Context context) {
        super(context);
        initTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    private int pagingTouchSlop;

    private void initTouchSlop() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Scaled for screen density and read once, at construction.
        pagingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    private float lastX,lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if(getParent()!=null){
            // Set on every event passed in, so each gesture starts with the parent barred from
            // intercepting.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch(e.getAction()){
            case MotionEvent.ACTION_DOWN:
                //记录手指按下时的位置
                lastX = e.getX();
                // The down position stays the origin for every move, so dy is the total vertical
                // travel since the finger went down.
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //滑动的偏移量
                float dx = e.getX()-lastX;
                float dy = e.getY()-lastY;

                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);

                //纵向滑动超过阈值时，允许父控件拦截事件
                if(absDy>pagingTouchSlop && getParent()!=null)
                    getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // The RecyclerView's own interception logic still decides the return value.
        return super.onInterceptTouchEvent(e);
    }
}
