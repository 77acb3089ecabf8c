package com.netease.cm.ui.viewpager;

/**
 * Listeners of the view pager adapters.
 */
public class ViewPagerListeners {

    public interface OnItemClickListener<T> extends ViewPagerAdapter.OnItemClickListener<T> {
    }
}
