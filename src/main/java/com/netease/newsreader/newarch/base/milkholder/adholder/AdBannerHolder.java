package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Banner ad, shown by its image in the milk feed: the base ad fields plus the ad image, laid out like the single-image ad.
 */
public class AdBannerHolder extends AdSingleImageHolder {
    public AdBannerHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, itemFieldProvider);
    }
}
