package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Big-image ad in the milk feed: the base ad fields plus the ad image, laid out like the single-image ad.
 */
public class AdBigImageHolder extends AdSingleImageHolder {
    public AdBigImageHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, itemFieldProvider);
    }
}
