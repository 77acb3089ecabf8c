/*
 * Lets feed code create list item holders by type code, while a subclass supplies the
 * type-to-holder mapping. The public final createHolder calls the subclass's four-argument
 * createHolder with the stored field provider, then attaches the optional HolderMarker listener.
 */
package com.netease.newsreader.newarch.base.holder.topic;

import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Holder 抽象工厂
 */

public abstract class AbstractHolderFactory<T> {

    private ItemFieldProvider<T> fieldProvider;

    private HolderMarker listener;

    public AbstractHolderFactory(ItemFieldProvider<T> fieldProvider) {
        this.fieldProvider = fieldProvider;
    }

    public AbstractHolderFactory(ItemFieldProvider<T> fieldProvider, HolderMarker listener) {
        this.fieldProvider = fieldProvider;
        this.listener = listener;
    }

    public void setListener(HolderMarker listener) {
        this.listener = listener;
    }

    /**
     * setListener affects only holders created after it. While a listener is set, the subclass
     * must return a non-null holder, because setActionListener is called on the result.
     */
    public final ListItemHolder createHolder(int type, ImageManager imageLoader, ViewGroup parent) {
        ListItemHolder<T> holder = createHolder(type, imageLoader, parent, fieldProvider);

        if (listener != null) {
           holder.setActionListener(listener);

        }

        return holder;
    }

    public abstract ListItemHolder<T> createHolder(int type, ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<T> fieldProvider);



}
