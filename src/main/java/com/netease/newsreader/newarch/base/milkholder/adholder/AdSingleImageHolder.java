/*
 * Ad list holder for layout u7 that adds only the plain image binding to AdBaseHolder's binding.
 * It uses the same bindImage call as the milk image holders.
 */
package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class AdSingleImageHolder extends AdBaseHolder {
    public AdSingleImageHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, R.layout.u7, itemFieldProvider);
    }

    @Override
    public void bindData(AdItemBean data) {
        super.bindData(data);
        // The cast requires the view with id image in u7 to be an NTESImageView2.
        ListItemBinder.bindImage(getImageLoader(), (NTESImageView2) findChildView(com.netease.vopen.R.id.image), data, getItemListener2());
    }
}
