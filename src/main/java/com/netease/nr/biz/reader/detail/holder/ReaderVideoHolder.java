/*
 * Detail holder for video posts that is also a ScrollItem for list scroll playback. setData binds
 * the video cover and its click, then sets the autoplay flag on the bean's video info. The
 * ScrollItem methods report that video bean, the brn cover as the item view, and fixed top and
 * bottom offsets.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.scroll.ScrollItem;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;

public class ReaderVideoHolder extends ReaderDetailHolder implements ScrollItem {

    public ReaderVideoHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<ReaderDetailBean> listener, String from) {
        super(imageLoader, parent, listener, from);
    }

    @Override
    public void setData(ReaderDetailBean data) {
        super.setData(data);
        ReaderDetailHelper.bindVideoAction(this);

        // The flag is set only when video info exists, and it is written on the object that
        // getVideoInfo returns.
        if (data.getVideoInfo() != null) {
            // 设置滑动播放的标志位
            BaseVideoBean beanCopy = data.getVideoInfo();
            beanCopy.setAutoPlay(1);
        }

    }


    @Override
    public IListBean getItemBean() {
        // Returns null for invalid data, so no bean is reported for this item.
        ReaderDetailBean detail = getData();
        if (!CollectionUtils.isValid(detail)) {
            return null;
        }

        return detail.getVideoInfo();
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public View getItemView2() {
        // The brn cover is the same view that bindVideoAction wires for clicks.
        return findChildView(R.id.brn);
    }

    @Override
    public int getTopOffset() {
        return 11;
    }

    @Override
    public int getBottomOffset() {
        return 4;
    }

    @Override
    public int getPkLayoutRes() {
        return R.layout.iq;
    }

}
