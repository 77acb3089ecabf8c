/*
 * Detail holder for image-set posts. After the base class binds the shared detail regions, setData
 * fills the multi-image grid through ReaderDetailHelper. The class also overrides getPkLayoutRes
 * with its own layout.
 */
package com.netease.nr.biz.reader.detail.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;

public class ReaderImagesHolder extends ReaderDetailHolder {

    public ReaderImagesHolder(ImageManager imageLoader, ViewGroup parent, ItemFieldProvider<ReaderDetailBean> listener, String from) {
        super(imageLoader, parent, listener, from);
    }

    @Override
    public void setData(ReaderDetailBean data) {
        super.setData(data);

        // Runs after super.setData, so the grid binds against the data the base class has just
        // stored.
        ReaderDetailHelper.bindMultiImages(this);

    }

    @Override
    public int getPkLayoutRes() {
        return R.layout.io;
    }

}
