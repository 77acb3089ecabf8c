/*
 * Base holder that finds its views once in the constructor, then on each bind stores the model and
 * calls onBindData before refresh, so refresh sees the freshly bound data.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.chips.holder;

import android.support.annotation.NonNull;
import android.view.View;

public abstract class ChipHolder<T extends ChipModel> {

    private View itemView;
    protected T model;

    public ChipHolder(View itemView) {
        this.itemView = itemView;

        initViews(itemView);
    }

    public void bind(T model) {
        this.model = model;

        onBindData(this.model);
        refresh();
    }

    protected abstract void refresh();

    protected abstract void initViews(View itemView);

    protected abstract void onBindData(@NonNull T model);
}
