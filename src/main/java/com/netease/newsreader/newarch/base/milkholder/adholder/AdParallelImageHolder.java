/*
 * Ad list holder for layout u8. After the base ad binding, it passes the image view as an
 * AdParallelImageView to bindAdImage, instead of the plain bindImage call the single-image holder
 * uses.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.ad.view.AdParallelImageView;

public class AdParallelImageHolder extends AdBaseHolder {
    public AdParallelImageHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.u8, itemFieldProvider);
    }

    @Override
    public void bindData(AdItemBean data) {
        super.bindData(data);
        // The cast requires the view with id image in u8 to be an AdParallelImageView.
        ListItemBinder.bindAdImage(getImageLoader(), (AdParallelImageView) findChildView(com.netease.vopen.R.id.image), data, getItemListener2());
    }
}
