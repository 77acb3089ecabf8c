package com.netease.newsreader.newarch.base.milkholder.adholder;

import android.view.ViewGroup;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Video ad in the milk feed, shown by its cover image: the base ad fields plus the ad image,
 * laid out like the single-image ad.
 */
public class AdVideoHolder extends AdSingleImageHolder {
    public AdVideoHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<AdItemBean> itemFieldProvider) {
        super(imageLoader, parent, itemFieldProvider);
    }
}
