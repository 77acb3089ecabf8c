/*
 * Base holder for these rows: setData stores each subclass's isHighlighted result on the item view
 * as a Boolean tag under key -1.
 */
package com.netease.newsreader.newarch.news.newspecial.holder;

import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * 各模块的底类<br/>
 * 1.包装了高亮背景问题
 */
abstract class SpecialHolder<T> extends ListItemHolder<T> {

    SpecialHolder(ImageManager imageLoader, ViewGroup parent, int resource) {
        super(imageLoader, parent, resource);
    }

    SpecialHolder(ImageManager imageLoader, ViewGroup parent, int resource, ItemFieldProvider fieldProvider) {
        super(imageLoader, parent, resource, fieldProvider);
    }

    @Override
    public void setData(T t) {
        super.setData(t);
        getItemView().setTag(-1, isHighlighted(t));
    }

    /**
     * Package-private, so every subclass must live in this package, and it receives the same value
     * that was passed to setData.
     */
    abstract boolean isHighlighted(T t);
}
