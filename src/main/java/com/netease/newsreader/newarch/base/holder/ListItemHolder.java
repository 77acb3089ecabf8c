/*
 * Base list holder that keeps an item field provider and a HolderMarker and turns each outer
 * setData call into one bindData pass, which by default only calls bindItem.
 */
package com.netease.newsreader.newarch.base.holder;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.topic.HolderMarker;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Holder的父类。
 */

public abstract class ListItemHolder<T> extends BaseViewHolder<T> {

    private ItemFieldProvider<T> itemListener;
    private HolderMarker actionListener;
    /**
     * True while bindData runs; setData reads it to skip nested binding.
     */
    private boolean binding;

    public ListItemHolder(ImageManager imgManager, ViewGroup parent, @LayoutRes int customLayout) {
        // Holders built this way have a null provider, so getItemListener2 and getFieldProvider
        // return null.
        this(imgManager, parent, customLayout, null);
    }


    public ListItemHolder(ImageManager imgManager, ViewGroup parent, @LayoutRes int customLayout, ItemFieldProvider<T> listener) {
        super(imgManager, parent, customLayout);
        itemListener = listener;
    }

    public ItemFieldProvider<T> getItemListener2() {
        return itemListener;
    }

    /**
     * Returns the same provider as getItemListener2.
     */
    public ItemFieldProvider<T> getFieldProvider() {
        return itemListener;
    }

    public Context getContext2() {
        return getContext();
    }

    public ImageManager getImageManager() {
        return getImageLoader();
    }

    public T getData3() {
        return getData();
    }

    public void setActionListener(HolderMarker listener) {
        actionListener = listener;
    }

    public HolderMarker getActionListener() {
        return actionListener;
    }

    /**
     * Stores the data, then runs bindData once. Subclasses can override this and still call super
     * to run the base binding; a bindData that calls setData again does not start a second round.
     */
    @Override
    public void setData(T data) {
        super.setData(data);
        if (binding) {
            return;
        }
        binding = true;
        try {
            bindData(data);
        } finally {
            // Resetting in finally means a bindData that throws does not block every later setData
            // on this holder.
            binding = false;
        }
    }

    /**
     * 绑定数据到视图，setData保存数据后调用。子类重写时先调用super.bindData。
     */
    public void bindData(T data) {
        bindItem(data);
    }

    /**
     * 只绑定本条目自己的视图，由bindData调用。
     */
    public void bindItem(T data) {
    }
}
