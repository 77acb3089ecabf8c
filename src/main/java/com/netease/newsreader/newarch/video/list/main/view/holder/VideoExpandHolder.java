package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.ad.AdCardCallbacks.AdFeedbackListener;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

/**
 * Ad of style 104: binds the same way as VideoAdHolder, on layout yx (the layout VideoAdAltHolder
 * uses for this style), with a feedback listener supplied by the caller.
 */
public class VideoExpandHolder extends VideoAdHolder {

    public VideoExpandHolder(ImageManager loader, ViewGroup parent, ItemFieldProvider<AdItemBean> field, AdFeedbackListener config) {
        super(loader, parent, R.layout.yx, field, config);
    }
}
