/*
 * Ad holder with layout yu that passes its feedback listener to the base, and unlike the plain and
 * alt variants it does not hide cg afterwards.
 */
package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.ad.AdCardCallbacks.AdFeedbackListener;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

public class VideoAdWideHolder extends VideoAdHolder {

    public VideoAdWideHolder(ImageManager loader, ViewGroup parent, ItemFieldProvider<AdItemBean> field, AdFeedbackListener config) {
        super(loader, parent, R.layout.yu, field, config);
    }
}
