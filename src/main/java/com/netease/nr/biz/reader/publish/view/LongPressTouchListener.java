/*
 * Feeds every touch event the RecyclerView offers to its item touch listeners into a
 * GestureDetectorCompat. When the detector recognises a long press, the inner listener finds the
 * child under the press point and passes that child's ViewHolder to the ItemLongPressListener.
 * Events are only observed and never claimed, so scrolling and child clicks work as before.
 */
package com.netease.nr.biz.reader.publish.view;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 将RecyclerView子项的长按事件回调给监听者
 */
public class LongPressTouchListener implements RecyclerView.OnItemTouchListener {
    private ItemLongPressListener longPressListener;
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public LongPressTouchListener(RecyclerView recyclerView, ItemLongPressListener listener) {
        this.recyclerView = recyclerView;
        this.longPressListener = listener;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new LongPressGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false leaves the RecyclerView's own handling in place. Because this listener
        // never intercepts, RecyclerView does not route later events to its onTouchEvent; the
        // detector sees the gesture here instead.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemLongPressListener {
        void onItemLongPress(RecyclerView.ViewHolder childViewHolder);
    }

    private class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // The coordinates are in the RecyclerView's own space. A press on empty space or in a
            // decoration gap finds no child and is ignored.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                if (longPressListener != null) {
                    longPressListener.onItemLongPress(holder);
                }
            }
        }
    }
}
