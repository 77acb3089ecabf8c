/*
 * Pager adapter for the hot live banner. Each page is a new NTESHeaderItemView for the item at
 * that position. When the item is not null, its live status is bound onto the page's tag view and
 * onto the outer header view.
 */
package com.netease.newsreader.newarch.news.list.live.biz.hot;

import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.HeaderImagePagerAdapter;
import com.netease.newsreader.newarch.news.list.base.NTESHeaderItemView;
import com.netease.newsreader.newarch.news.list.live.LiveStatusBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class LiveHotHeaderItemProvider extends HeaderImagePagerAdapter<IListBean> {
    /**
     * The outer header view that is passed to live status binding. The local variable of the same
     * name in createItemView is the page itself.
     */
    private View headerView;

    public LiveHotHeaderItemProvider(ImageManager imageManager,
                                     ItemFieldProvider imageProvider,
                                     View headerView) {
        super(imageManager,
                imageProvider);
        this.headerView = headerView;
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {
        IListBean item = getItem(position);
        NTESHeaderItemView headerView = new NTESHeaderItemView(container.getContext(),
                getViewFactory(),
                getImageLoader(),
                item);
        // A null item still gets a page, but live status binding is skipped.
        if (item != null)
            LiveStatusBinder.bindLiveStatus(item, this.headerView, headerView.getTagView());
        return headerView;
    }
}
