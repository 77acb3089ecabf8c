/*
 * Video card holder built on MilkImageHolder. bindData forces a 16:9 image ratio, binds an expert
 * tag and routes taps on one child view to the item listener with code 1004. As a scroll item it
 * exposes the bean's video info, reports itself as not playable and returns fixed offsets.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.milkholder.MilkImageHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.vopen.R;

public class VideoHolder extends MilkImageHolder implements
        View.OnClickListener,
        ScrollPlayerContract.ScrollItem {
    public VideoHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<IListBean> fieldProvider) {
        super(imageLoader, parent, fieldProvider);
    }

    @Override
    public void bindData(IListBean data) {
        // The ratio is set before the parent binds, and only when the image view is a
        // RatioByWidthImageView.
        if (findChildView(R.id.image) instanceof RatioByWidthImageView) {
            ((RatioByWidthImageView) findChildView(R.id.image)).setWHRatio(16/9f);
        }
        super.bindData(data);
        // The expert tag is bound after the parent, using the data the parent just stored.
        ListItemBinder.bindExpertTag(this, getData3());

        if (getItemView2() != null) {
            // The listener is attached on each bind; binding skips it when the view is absent.
            getItemView2().setOnClickListener(this);
        }
    }

    @Override
    public IListBean getItemBean() {
        if (getData3() instanceof NewsItemBean) {
            // Returns the news bean's video info; any other bean type yields null.
            return ((NewsItemBean) getData3()).getVideoinfo();
        }
        return null;
    }

    @Override
    public View getItemView2() {
        // The clickable area is child view bqz; onClick compares the clicked view against this
        // same lookup.
        return findChildView(com.netease.news.lite.R.id.bqz);
    }

    @Override
    public void onClick(View v) {
        // Only taps on that view with a listener present are forwarded, with event code 1004.
        if (v == getItemView2() && getItemListener() != null) {
            getItemListener().onItemClick3(this, 1004);
        }
    }

    @Override
    public boolean isPlayable() {
        // Always reports not playable.
        return false;
    }

    @Override
    public int getTopOffset() {
        // Fixed offsets reported to the scroll player: 6 at the top, 1 at the bottom.
        return 6;
    }

    @Override
    public int getBottomOffset() {
        return 1;
    }
}
