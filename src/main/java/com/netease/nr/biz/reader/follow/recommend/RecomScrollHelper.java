package com.netease.nr.biz.reader.follow.recommend;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lets a horizontal recommend list settle with an item at its start edge after a fling while
 * enabled: the item after the first visible one when the last fling went forward (scroll mode
 * 5), else the first visible one (mode 0). Disabled, the list scrolls freely.
 */
public class RecomScrollHelper {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper() {
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            }
            int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (first == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION;
            }
            int target = scrollMode == 5 ? first + 1 : first;
            return Math.min(target, layoutManager.getItemCount() - 1);
        }

        @Nullable
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return super.findSnapView(layoutManager);
            }
            int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            return first == RecyclerView.NO_POSITION ? null : layoutManager.findViewByPosition(first);
        }

        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            // The item's left edge is brought to the list's left padding.
            return new int[]{layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft(), 0};
        }
    };

    private RecyclerView recyclerView;
    private boolean enabled;
    private int scrollMode;

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        apply();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    /**
     * 5 when the last fling went forward, 0 otherwise.
     */
    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    private void apply() {
        if (recyclerView != null) {
            snapHelper.attachToRecyclerView(enabled ? recyclerView : null);
        }
    }
}
