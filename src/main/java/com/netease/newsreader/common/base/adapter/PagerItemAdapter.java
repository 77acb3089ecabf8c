/*
 * Lets subclasses supply pages through createPage: getView forwards each position, along with any
 * view RecyclePagerAdapter passes in as convertView, unchanged.
 */
package com.netease.newsreader.common.base.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Recycling pager adapter whose pages are made by createPage.
 */
public abstract class PagerItemAdapter extends RecyclePagerAdapter {

    public abstract View createPage(int position, View convertView, ViewGroup container);

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        return createPage(position, convertView, container);
    }
}
