package com.netease.newsreader.common.base.holder;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.newsreader.common.image.ImageManager;

/**
 * The list item holder under the name the newer list code uses. BaseViewHolder is the one
 * implementation; this names what list code reads from any item holder.
 */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract T getData();

    public abstract int getDataPosition();

    public abstract View getItemView();

    public abstract <V extends View> V getView(@IdRes int id);

    public abstract <V extends View> V findChildView(@IdRes int id);

    public abstract Context getContext();

    public abstract ImageManager getImageLoader();
}
