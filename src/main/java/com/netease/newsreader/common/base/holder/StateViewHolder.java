/*
 * List item whose bound value is an integer state; each bind maps null to 0 and calls
 * onStateChanged, even when the state did not change.
 */
package com.netease.newsreader.common.base.holder;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/**
 * 带状态变更回调的列表项，可用于加载中、错误等状态
 */
public abstract class StateViewHolder extends BaseViewHolder<Integer> {
    private int state;

    public StateViewHolder(ViewGroup parent, @LayoutRes int layout) {
        this(parent, layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public StateViewHolder(ViewGroup parent, @LayoutRes int layout, ViewGroup.LayoutParams params) {
        // No image manager is passed, and by default the item is sized match-parent wide and
        // wrap-content tall.
        super(null, parent, layout);
        itemView.setLayoutParams(params);
    }

    @Override
    public final void setData(Integer data) {
        super.setData(data);

        if (data == null) {
            state = 0;
        } else {
            state = data;
        }

        onStateChanged(state);
    }

    protected abstract void onStateChanged(int state);
}
