/*
 * Feeds every touch event the RecyclerView passes to this listener into one GestureDetector. When
 * the detector sees a long press, the listener finds the cell under the finger and hands its
 * ViewHolder to onItemLongPress.
 */
package com.netease.publisher.base;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a long press on a cell of the RecyclerView through onItemLongPress.
 */
public class ItemLongPressListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public ItemLongPressListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Hit-tests the press point; a press on empty space between or after the cells
                // finds no child and is dropped.
                View child = ItemLongPressListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongPress(ItemLongPressListener.this.recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    /**
     * Empty by default; override it to act on the pressed cell.
     */
    public void onItemLongPress(RecyclerView.ViewHolder target) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so scrolling and the cells' own clicks go on
        // while the detector still sees each event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
