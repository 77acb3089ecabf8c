/*
 * A multi-image holder for a tip view that shows no pictures: binding ignores every argument and
 * only hides the item view.
 */
package com.netease.newsreader.newarch.view.multiImage;

import android.view.View;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.news.list.segment.bean.ImageData;
import com.netease.newsreader.newarch.news.list.segment.view.tip.TipImageView;

import java.util.List;

public class TipMultiImageHolder extends MultiImageHolder {
    public TipMultiImageHolder(ImageManager imageManager, TipImageView itemView, MultiImageView.MultiImageClickListener listener) {
        super(imageManager, itemView, listener);
    }

    @Override
    public void bindImages(List<ImageData> images, int layout, int imageStyle, int textMode, boolean hasTitle) {
        // The view stays GONE after any bind; the null check skips hiding when no item view is
        // set.
        if (itemView != null) {
            itemView.setVisibility(View.GONE);
        }
    }
}
