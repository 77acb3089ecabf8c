package com.netease.nr.biz.video.snap;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.newsreader.common.base.adapter.HeaderFooterRecyclerAdapter;

/**
 * PagerSnapHelper that can keep the footer from being a page, re-snap after the list changed and
 * snap to a given position.
 */
public class PagerSnapHelper2 extends PagerSnapHelper {

    private RecyclerView recyclerView;

    /**
     * Whether a fling may end on the footer (the load-more row) of the adapter.
     */
    private boolean snapToEnd = true;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setSnapToEnd(boolean snapToEnd) {
        this.snapToEnd = snapToEnd;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (!snapToEnd && position != RecyclerView.NO_POSITION && position > 0
                && position == layoutManager.getItemCount() - 1 && hasFooter()) {
            return position - 1;
        }
        return position;
    }

    /**
     * Scrolls the page nearest to the screen back into its snapped place.
     */
    public void restoreSnap() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int[] distance = calculateDistanceToFinalSnap(layoutManager, snapView);
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            recyclerView.smoothScrollBy(distance[0], distance[1]);
        }
    }

    /**
     * Smoothly scrolls to the adapter position and snaps the page there.
     */
    public void snapToPosition(int position) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null || position < 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        LinearSmoothScroller scroller = createSnapScroller(layoutManager);
        if (scroller == null) {
            recyclerView.smoothScrollToPosition(position);
            return;
        }
        scroller.setTargetPosition(position);
        // Started after the next layout: a change the adapter has just reported (a removed page) is laid out first,
        // so the scroller finds the page that now holds the position instead of the one going away.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.startSmoothScroll(scroller);
            }
        });
    }

    private boolean hasFooter() {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        return adapter instanceof HeaderFooterRecyclerAdapter && ((HeaderFooterRecyclerAdapter) adapter).hasFooter();
    }
}
