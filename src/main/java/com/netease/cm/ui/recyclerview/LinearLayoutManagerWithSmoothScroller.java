/*
 * Vertical, non-reversed linear layout manager whose smooth scrolls use a scroller with adjustable
 * speed that stops with the target item aligned to the start of the list.
 */
package com.netease.cm.ui.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 可控制smoothScroller滑动速度的自定义LayoutManager
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    /**
     * Acts as a time factor rather than a speed: a larger value makes scrolling slower.
     */
    private float scrollSpeed = 40f;

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        super(context, LinearLayoutManager.VERTICAL, false);
    }


    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new DensitySmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    private class DensitySmoothScroller extends LinearSmoothScroller {

        DensitySmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Gives milliseconds per pixel: the default 40 on a 480 dpi screen gives about 0.083
            // ms per pixel, so 1000 px takes about 83 ms.
            return scrollSpeed / displayMetrics.densityDpi;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // The target is aligned to the top edge whichever way the list scrolls.
            return SNAP_TO_START;
        }
    }
}
