/*
 * Album row that binds a multi-image strip on top of the common news row. On an image tap it
 * records which image info was tapped, then sends event 1031 to the item listener.
 * getMultiImageAdapter returns that recorded info.
 */
package com.netease.newsreader.newarch.base.holder;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleBinder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.newarch.view.multiImage.MultiImageView;

/**
 * Description: 图集
 */

public class ImageAlbumHolder extends BaseNewsItemHolder implements MultiImageProvider {

    private ItemFieldProvider listView3;
    /**
     * This is null until the first image tap, and it keeps the most recent tap's info across later
     * binds.
     */
    private MultiImageView.MultiImageInfo  clickedImageView;

    public ImageAlbumHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider<NewsItemBean> listView3) {
        super(imageManager, parent, listView3);
        this.listView3 = listView3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.io;
    }

    @Override
    public void setData(NewsItemBean data) {
        super.setData(data);
        if (data == null) {
            return;
        }

        ShowStyleBinder.bindMultiImage(this, (IListBean) getData3(), new MultiImageView.MultiImageClickListener() {
            @Override
            public void onImageClick(MultiImageView.MultiImageInfo viewInfo, int p) {
                // The info is stored before the event is sent so the listener can read it back
                // through getMultiImageAdapter.
                clickedImageView = viewInfo ;
                getItemListener().onItemClick3(ImageAlbumHolder.this, 1031);
            }
        });
    }

    @Override
    public MultiImageView.MultiImageInfo getMultiImageAdapter() {
        return  clickedImageView;
    }
}
