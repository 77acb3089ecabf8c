package com.netease.nr.biz.reader.follow.recommend;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Lets a horizontal recommend list settle on an item after a fling while enabled; disabled, the
 * list scrolls freely.
 */
public class RecomScrollHelper {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private boolean enabled;

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        apply();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    private void apply() {
        if (recyclerView != null) {
            snapHelper.attachToRecyclerView(enabled ? recyclerView : null);
        }
    }
}
