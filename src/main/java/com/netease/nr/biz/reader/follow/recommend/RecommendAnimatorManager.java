/*
 * Wraps one DefaultItemAnimator for a RecyclerView. setEnabled attaches or detaches it.
 * setAnimFactor rescales its four durations from values read once at construction, so repeated
 * calls never compound.
 */
package com.netease.nr.biz.reader.follow.recommend;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * 推荐横滑列表的条目动画(关注后条目被替换、移除时的动画)。关闭时列表不做条目动画
 */
public class RecommendAnimatorManager {

    private final RecyclerView recyclerView;
    private final DefaultItemAnimator animator = new DefaultItemAnimator();
    /**
     * The defaults are captured before any scaling, so setAnimFactor(2) followed by
     * setAnimFactor(1) restores the original lengths.
     */
    private final long addDuration = animator.getAddDuration();
    private final long removeDuration = animator.getRemoveDuration();
    private final long moveDuration = animator.getMoveDuration();
    private final long changeDuration = animator.getChangeDuration();

    public RecommendAnimatorManager(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setEnabled(boolean enabled) {
        if (recyclerView != null) {
            // Detaching only sets null, so the same scaled animator comes back on the next enable.
            recyclerView.setItemAnimator(enabled ? animator : null);
        }
    }

    /**
     * The item animations last factor times their default length: 2 makes them twice as long.
     */
    public void setAnimFactor(float factor) {
        animator.setAddDuration((long) (addDuration * factor));
        animator.setRemoveDuration((long) (removeDuration * factor));
        animator.setMoveDuration((long) (moveDuration * factor));
        animator.setChangeDuration((long) (changeDuration * factor));
    }
}
