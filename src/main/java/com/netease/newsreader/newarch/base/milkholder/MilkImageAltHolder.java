/*
 * Milk item holder for layout v4 that adds an image, a count and a video flag to the base binding
 * chain.
 */
package com.netease.newsreader.newarch.base.milkholder;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class MilkImageAltHolder extends MilkBaseHolder {
    public MilkImageAltHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<IListBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.v4, itemFieldProvider);
    }

    @Override
    public void bindData(IListBean data) {
        // The base chain runs first, so the shared fields are set before the image-specific ones.
        super.bindData(data);

        ListItemBinder.bindImage(getImageLoader(), (NTESImageView2) findChildView(com.netease.vopen.R.id.image), data, getItemListener2());

        ListItemBinder.bindCount(findChildView(R.id.xs), data, getItemListener2());

        // The video flag is bound with false here, where MilkImageHolder passes true.
        ListItemBinder.bindVideoFlag((ImageView) findChildView(R.id.bs4), data, getItemListener2(), false);
    }
}
