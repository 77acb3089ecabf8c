/*
 * Binds picture-set rows of view type 18 from PhotoSetAdapter and loads up to three images into a
 * OneBigTwoSmallPicsView.
 */
package com.netease.newsreader.newarch.news.list.pics;

import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.PhotoSetBean;
import com.netease.newsreader.newarch.view.OneBigTwoSmallPicsView;

import java.util.List;

public class OneBigTwoSmallHolder extends PhotoSetHolder {
    public OneBigTwoSmallHolder(ImageManager imageManager,ViewGroup parent) {
        super(imageManager,parent, R.layout.b9);
    }

    @Override
    public void bindData(PhotoSetBean data) {
        super.bindData(data);

        List<String> pics;
        // Title and counts are already set by the superclass; with no picture list the image view
        // is left as it is.
        if(data == null || data.getPics() == null ||
                data.getPics().isEmpty()) {
            return;
        }

        pics = data.getPics();
        // Slots without a picture get null, so with two pictures the third argument is null;
        // pictures past the third are not shown.
        int size = pics.size();
        ((OneBigTwoSmallPicsView)findChildView(R.id.a5u)).loadImages(getImageLoader(),
                size > 0 ? getImageUrl(pics.get(0)) : null,
                size > 1 ? getImageUrl(pics.get(1)) : null,
                size > 2 ? getImageUrl(pics.get(2)) : null);
    }
}
