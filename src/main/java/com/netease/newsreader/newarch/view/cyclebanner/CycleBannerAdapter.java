/*
 * Holds the item list for a VCycleBannerView and creates and binds its item views. Each create and
 * bind method passes down a chain (createView to createItemView, bindView to bindItem to
 * bindItemView), so a subclass may override any one link. Every data setter replaces the whole
 * list and, once attached, tells the banner to rebind and possibly restart cycling.
 */
package com.netease.newsreader.newarch.view.cyclebanner;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * VCycleBannerView的数据与条目视图。子类重写createView/createItemView之一创建条目视图，
 * 重写bindView/bindItem/bindItemView之一绑定数据。
 */
public abstract class CycleBannerAdapter<T> {

    private final List<T> items = new ArrayList<>();
    /**
     * Set by the banner in setAdapter; null until then, so data set earlier is only stored.
     */
    private VCycleBannerView banner;

    void attach(VCycleBannerView banner) {
        this.banner = banner;
    }

    public View createView(VCycleBannerView parent) {
        return createItemView(parent);
    }

    public View createItemView(VCycleBannerView parent) {
        // Returning null here makes the banner add no item views at all.
        return null;
    }

    public void bindView(View view, T data) {
        bindItem(view, data);
    }

    public void bindItem(View view, T data) {
        bindItemView(view, data);
    }

    public void bindItemView(View view, T data) {
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        // Positions outside the list give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setItems(List<T> data) {
        setItems(false, data, 0);
    }

    public void setData(List<T> data) {
        setItems(false, data, 0);
    }

    public void setData(boolean forceStart, List<T> data, int startPosition) {
        setItems(forceStart, data, startPosition);
    }

    public void updateData(boolean forceStart, List<T> data, int startPosition) {
        setItems(forceStart, data, startPosition);
    }

    /**
     * @param forceStart    是否从startPosition重新开始轮播
     * @param startPosition 开始展示的位置
     */
    public void setItems(boolean forceStart, List<T> data, int startPosition) {
        // The adapter keeps its own list of the passed elements, so later changes to the caller's
        // list are not seen; a null list empties the adapter.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        if (banner != null) {
            banner.onDataChanged(forceStart, startPosition);
        }
    }
}
