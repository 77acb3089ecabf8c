package com.netease.newsreader.common.base.adapter;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.holder.BaseRecyclerViewHolder;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;

/**
 * ListAdapter2 under the names the newer list code uses: items come from createViewHolder and
 * are bound through bindWithPosition. Every item holder is a BaseViewHolder.
 */
public abstract class BaseRecyclerViewAdapter<T, HD> extends ListAdapter2<T, HD> {

    public BaseRecyclerViewAdapter(ImageManager imageLoader) {
        super(imageLoader);
    }

    public abstract BaseRecyclerViewHolder createViewHolder(ImageManager imageLoader, ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder createItemHolder(ImageManager imageLoader, ViewGroup parent, int viewType) {
        return (BaseViewHolder) createViewHolder(imageLoader, parent, viewType);
    }

    @Override
    protected void onBindItemHolder(BaseViewHolder<T> holder, int position) {
        bindWithPosition(holder, position);
    }

    protected void bindWithPosition(BaseRecyclerViewHolder<T> holder, int position) {
        super.onBindItemHolder((BaseViewHolder<T>) holder, position);
    }
}
