/*
 * Pager adapter for header items that builds a ZhifouHeaderItemView for each page from the item at
 * that position, passing along the adapter's field provider and image loader.
 */
package com.netease.newsreader.newarch.news.list.zhifou;

import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.HeaderImagePagerAdapter;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class ZhifouHeaderItemAdapter<T> extends HeaderImagePagerAdapter<T> {
    public ZhifouHeaderItemAdapter(ImageManager imageManager, ItemFieldProvider<T> viewFactory) {
        super(imageManager, viewFactory);
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {
        return new ZhifouHeaderItemView(container.getContext(), getViewFactory(), getImageLoader(), getItem(position));
    }
}
