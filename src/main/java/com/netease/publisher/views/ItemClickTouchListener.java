/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks that a subclass
 * implements. Every event is fed to a GestureDetectorCompat, and each detected gesture point is
 * mapped to the child under it.
 */
package com.netease.publisher.views;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * An touch event listener for RecyclerView to dispatch the click event.
 *
 */

public abstract class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public ItemClickTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new TapGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false lets the RecyclerView and its children keep handling the event; the
        // detector only observes it.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // No-op.
    }

    abstract public void onItemClick(RecyclerView.ViewHolder viewHolder);

    abstract public void onItemLongClick(RecyclerView.ViewHolder viewHolder);

    /**
     * An inner class, so it can reach recyclerView and the abstract callbacks of the enclosing
     * listener.
     */
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap that hits no child, such as one in the gap between cells, produces no
            // callback.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                onItemClick(viewHolder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                onItemLongClick(viewHolder);
            }
        }
    }
}
