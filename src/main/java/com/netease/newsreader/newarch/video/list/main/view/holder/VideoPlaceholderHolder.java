/*
 * Holder for placeholder items that only inflates layout z1 and adds no binding of its own.
 */
package com.netease.newsreader.newarch.video.list.main.view.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.video.list.main.entity.VideoPlaceHolderBean;

public class VideoPlaceholderHolder extends ListItemHolder<VideoPlaceHolderBean> {
    public VideoPlaceholderHolder(ImageManager loader, ViewGroup parent) {
        // No field provider is passed, unlike the other list holders here.
        super(loader, parent, R.layout.z1);
    }
}
