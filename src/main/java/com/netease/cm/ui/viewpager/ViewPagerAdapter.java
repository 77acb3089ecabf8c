package com.netease.cm.ui.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * A PagerAdapter whose pages can be clicked.
 */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, int position, T item);
    }
}
