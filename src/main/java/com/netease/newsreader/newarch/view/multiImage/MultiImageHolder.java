/*
 * Binds a list of images to an item view when that view is a MultiImageView, setting its show type
 * and click listener first and then passing the images and image manager on; any other view type
 * is left untouched.
 */
package com.netease.newsreader.newarch.view.multiImage;

import android.view.View;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;

import java.util.List;

/**
 * 把一组图片绑定到条目的组图视图上
 */
public class MultiImageHolder {

    protected final ImageManager imageManager;
    protected final View itemView;
    protected final MultiImageView.MultiImageClickListener listener;

    public MultiImageHolder(ImageManager imageManager, View itemView, MultiImageView.MultiImageClickListener listener) {
        this.imageManager = imageManager;
        this.itemView = itemView;
        this.listener = listener;
    }

    /**
     * @param layout 组图的展示方式，见MultiImageView.setShowType
     */
    public void bindImages(List<ImageData> images, int layout, int imageStyle, int textMode, boolean hasTitle) {
        if (itemView instanceof MultiImageView) {
            MultiImageView view = (MultiImageView) itemView;
            // The show type is set before binding because bindImages picks the column count from
            // it.
            view.setShowType(layout);
            view.setOnItemClickListener(listener);
            view.bindImages(imageManager, images);
        }
    }
}
