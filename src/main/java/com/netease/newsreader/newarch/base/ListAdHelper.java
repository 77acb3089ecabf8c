/*
 * Loads the header ad image of a pull-refresh list and shows the ad view only after the image
 * loads while the list is at rest. One listener is created lazily and reused for every load.
 * release finishes the header refresh and drops the list, so later loads and late callbacks do
 * nothing.
 */
package com.netease.newsreader.newarch.base;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.list.PullRefreshRecyclerView;
import com.netease.newsreader.common.image.ImageManager;

public class ListAdHelper {

    private PullRefreshRecyclerView recyclerView;

    public ListAdHelper(PullRefreshRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void loadImage(ImageManager imageLoader, String url) {
        if (recyclerView == null) {
            return;
        }
        // The ad view is hidden first and is turned back on only by onLoadSuccess2; a failed load
        // leaves it hidden.
        recyclerView.setAdViewStatus(false);
        recyclerView.loadHeaderImage(imageLoader, url, getAdListener());
    }

    private NTESImageView2.OnLoadListener adListener;

    private NTESImageView2.OnLoadListener getAdListener() {
        if (adListener != null) {
            return adListener;
        }
        adListener = new NTESImageView2.OnLoadListener() {
            @Override
            public void onLoadStarted2() {

            }

            @Override
            public void onLoadFailure() {

            }

            @Override
            public void onLoadSuccess2() {
                if (recyclerView != null && recyclerView.isAtRest()) {
                    recyclerView.setAdViewStatus(true);
                }
            }
        };
        return adListener;
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.finishHeaderRefresh();
            recyclerView = null;
        }
    }
}
