package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.view.ViewGroup;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.ad.AdCardCallbacks.AdFeedbackListener;
import com.netease.newsreader.newarch.scroll.ScrollPlayerContract;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * A video ad item that the list's scroll player can play in place; the presenter plays it when
 * the holder reports action 2023.
 */
public abstract class PlayableAdHolder extends VideoAdHolder implements ScrollPlayerContract.ScrollItem {

    public PlayableAdHolder(ImageManager loader, ViewGroup parent, int layoutId, ItemFieldProvider<AdItemBean> field, AdFeedbackListener config) {
        super(loader, parent, layoutId, field, config);
    }
}
