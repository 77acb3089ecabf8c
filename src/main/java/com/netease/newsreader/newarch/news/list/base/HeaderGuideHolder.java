/*
 * List item holder that inflates R.layout.w5 and looks up its HeaderHolderGuideView once in the
 * constructor. On every setData it passes the data, together with this holder, to that view after
 * the parent holder has taken the data.
 */
package com.netease.newsreader.newarch.news.list.base;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.view.HeaderHolderGuideView;

public class HeaderGuideHolder<T extends CommonHeaderData> extends ListItemHolder<T> {

    private HeaderHolderGuideView guideView;

    public HeaderGuideHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.w5);
        bindViews();
    }

    private void bindViews() {
        guideView = (HeaderHolderGuideView) findChildView(R.id.a31);
    }

    @Override
    public void setData(T data) {
        super.setData(data);
        guideView.bind(data, this);
    }
}
