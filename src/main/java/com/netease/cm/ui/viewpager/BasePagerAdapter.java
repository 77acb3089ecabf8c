package com.netease.cm.ui.viewpager;

/**
 * A list pager adapter whose pages may be of several kinds (getItemViewType).
 */
public abstract class BasePagerAdapter<T> extends BaseViewPagerAdapter<T> {

    public int getItemViewType(int position) {
        return 0;
    }
}
